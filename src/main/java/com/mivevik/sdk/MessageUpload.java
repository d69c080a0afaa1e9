/*
 * Sends data to a server over HTTP POST through one lazily created shared instance. postFile
 * uploads a file together with a text field as a multipart request, while sendConfigToServer sends
 * the text as a URL-encoded form. Both read the whole response body as a string and shut down
 * their own client afterwards, so no connection state is kept between calls.
 */
package com.mivevik.sdk;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MessageUpload {
	static MessageUpload messageUpload = null;
	
	public static MessageUpload getInstance()
	{	
		// Locking on the class keeps two threads from each creating an instance on first use.
		synchronized (MessageUpload.class) {
			if(messageUpload != null)
				return messageUpload;
			else 
			{
				messageUpload = new MessageUpload();
				return messageUpload;
			}
		}
	}
	
	/**
	 * Returns the response body, or "false" when the upload fails.
	 */
	public  String postFile(String url,String path,String data){  
	    HttpClient httpclient = new DefaultHttpClient(); 
	    try {
	    	HttpPost httpPost = new HttpPost(url);
	         FileBody fb = new FileBody(new File(path));
	         MultipartEntity entity = new MultipartEntity();
	         // The text travels in the json_data part with UTF-8 encoding and the file in the f[]
	         // part.
	         entity.addPart("json_data", new StringBody(data,Charset.forName("UTF-8")));
	         entity.addPart("f[]",fb); 
	         httpPost.setEntity(entity);  
	         
	         return EntityUtils.toString(httpclient.execute(httpPost).getEntity());
		}
		catch(Exception ex)
		{
			// Any failure, such as a missing file or a network error, becomes the string false, so
			// callers compare the returned text instead of catching.
			return "false";
		}
		finally
		{
			// Runs on success and failure alike, releasing the client's connections after each
			// single request.
			httpclient.getConnectionManager().shutdown();
		}
	}  
	
	public  String sendConfigToServer(String url,String data) throws Exception
	{
		HttpClient client = new DefaultHttpClient();
		try
		{
	        HttpPost post = new HttpPost(url);
	        List <NameValuePair> nvps = new ArrayList <NameValuePair>();
            nvps.add(new BasicNameValuePair("json_data", data));
            post.setEntity(new UrlEncodedFormEntity(nvps,HTTP.UTF_8)); 
	        return EntityUtils.toString(client.execute(post).getEntity());
		}
		catch(ClientProtocolException e)
		{
			// Unlike postFile, failures here reach the caller, each wrapped in a plain Exception.
			throw new Exception(e);
		}
		catch(IOException e)
		{
			throw new Exception(e);
		}
		catch(Exception e)
		{
			throw new Exception(e);
		}
		catch(OutOfMemoryError e)
		{
			// OutOfMemoryError is wrapped as well, so it reaches callers as a checked Exception.
			throw new Exception(e);
		}
		finally
		{
			client.getConnectionManager().shutdown();
		}
	}
	
	private MessageUpload(){}
}
