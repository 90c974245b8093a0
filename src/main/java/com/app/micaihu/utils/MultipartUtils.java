/*
 * Wraps one shared OkHttpClient, built once by a lazily created singleton, for file downloads and
 * signed multipart uploads. Both download methods check the url, fire onStart, build a request and
 * enqueue it. The response body is then streamed into dir/fileName and the outcome goes to a
 * DownloadCallback. uploadFile gets its body from createBody, which adds the file part, the form
 * fields in descending key order and a verifyMsg signature, then posts it and hands the response
 * to an UploadCallback. Callbacks reached through enqueue run on an OkHttp worker thread, not the
 * main thread.
 */
package com.app.micaihu.utils;

import android.text.TextUtils;

import com.app.micaihu.api.AppFlags;
import com.app.micaihu.manager.UserManager;
import com.app.utils.common.IdKeys;
import com.app.utils.common.NumberUtils;
import com.app.utils.toast.ToastUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.core.net.interceptor.ServerHost;

public class MultipartUtils {

	/**
	 * Both callback classes are abstract only by declaration: every method has an empty body, so
	 * callers override just the events they need.
	 */
	public abstract static class DownloadCallback {
		public void onSucess(File file) {
		}
		public void onFailure() {
		}		
		public void onStart() {
			
		}	
	}

	public abstract static class UploadCallback {
		public void onSuccess(Response response) {
		}
		public void onFailure() {
		}
		public void onStart(){
			
		}
	}
	
	public static final MediaType MARKDOWN_TYPE = MediaType
			.parse("text/x-markdown; charset=utf-8");
	private static final MediaType IMAGE_JPG_TYPE = MediaType
			.parse("image/jpg");
	/**
	 * Set once by initClient from the constructor; every download and upload call shares it, along
	 * with its disk cache and its ServerHost interceptor.
	 */
	private OkHttpClient client;

	private static MultipartUtils instance;
	
	private MultipartUtils() {
		if (client == null) {
			initClient();
		}
	}
	
	 /**
	  * Returns null when params is empty, and uploadFile reports that as onFailure; the file part
	  * is added before that check and then dropped.
	  */
	 public static RequestBody createBody(HashMap<String, String> params, File file){  
	      
		 MultipartBody.Builder multibuBuilder = new MultipartBody.Builder();
		 RequestBody fileBody = RequestBody.create(IMAGE_JPG_TYPE, file);  
		 // The file always goes under the form name "filename", with its own name as the file
		 // name, and is typed image/jpg whatever its real content is.
		 multibuBuilder.setType(MultipartBody.FORM).addPart(  Headers.of("Content-Disposition", "form-data; name=\"filename\"; filename=\"" + file.getName() + "\""), fileBody);  
		 Object[] objKeys = params.keySet().toArray();  
		 if(objKeys.length==0){
			 return null;
		 }
		 // Keys are sorted ascending and then read from the end, so the form fields and the signed
		 // string both run in descending key order: {a=1, b=x y} yields "b=x+y&a=1&" before the
		 // salt is added.
		 Arrays.sort(objKeys);  
		 StringBuffer sbKeys = new StringBuffer();  
	   
		 //按键名倒序拼接参数,加盐后生成签名
		 try {
		        for (int i = objKeys.length-1; i >=0 ; i--) {  
		        	multibuBuilder.addFormDataPart(objKeys[i].toString(), params.get(objKeys[i]));  
		        	sbKeys.append(objKeys[i] + "=" + URLEncoder.encode(params.get(objKeys[i]).toString(), "utf-8") + "&");  
				}
		  } catch (UnsupportedEncodingException e1) {
		        e1.printStackTrace();
		  } 
		 
		  // The fixed salt is appended after the trailing "&" and the whole string is passed to
		  // NumberUtils.sign. The result is sent as the verifyMsg field, the last form part.
		  String verifyMsg = NumberUtils.sign(sbKeys.append("SIGN_SALT_PLACEHOLDER").toString());
		
		  multibuBuilder.addFormDataPart("verifyMsg",verifyMsg);
		  return multibuBuilder.build();  
	    
	   }  
	
	/**
	 * Creates the instance on first use and returns that same one on later calls.
	 */
	public static MultipartUtils getInstance() {
		if (instance == null) {
			instance = new MultipartUtils();
		}
		return instance;
	}

	private void initClient() {
		File file = new File(AppFlags.cacheDir);
		try {
			// Timeouts are 15 s to connect and 20 s for writes and reads. The response cache under
			// AppFlags.cacheDir is capped at 10 * 1024 * 1024 = 10,485,760 bytes. Any exception
			// here is printed and leaves client null.
			client = new OkHttpClient.Builder()
				.connectTimeout(15,TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).cache(new Cache(file.getAbsoluteFile(), 10 * 1024 * 1024)).addInterceptor(new ServerHost()).build();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Writes the response into dir/fileName and replaces any existing file. An empty url toasts
	 * and returns before onStart. A url the builder rejects toasts after onStart has already
	 * fired. An error status or a failed copy reports onFailure.
	 */
	public void downloadFile(String url,final String dir,final String fileName,final DownloadCallback callback) {
		if(TextUtils.isEmpty(url)){
			ToastUtils2.show("下载链接为空,下载失败");
			return;
		}
		if(callback!=null) callback.onStart();;
		
		Request request = null;
		try {
			request = new Request.Builder().url(url).build();
		} catch (Exception e1) {
			e1.printStackTrace();
			ToastUtils2.show("下载链接有误,下载失败");
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				// An error status carries an error page, not the file.
				if (!response.isSuccessful()) {
					response.close();
					if(callback!=null) callback.onFailure();
					return;
				}
				InputStream input = null;
				FileOutputStream out = null;
				input = response.body().byteStream();
				 File fileDir = new File(dir);
				 if (!fileDir.exists()) {
					 // mkdirs also creates any missing parent directories.
					 fileDir.mkdirs();
				 }  
				 File downloadFile=null;
				 try {
					 downloadFile = new File(fileDir, fileName);
					// FileOutputStream truncates any existing file at this path before the copy
					// starts.
					out = new FileOutputStream(downloadFile);
					 byte[] b = new byte[2048];  
					 int j = 0;  
					 // Copies in 2048-byte chunks until read returns -1 at end of stream; only the
					 // j bytes each read returned are written, so a short last chunk is not
					 // padded.
					 while( (j = input.read(b))!=-1){  
						 out.write(b,0,j);  
					 }  
					 out.flush();
					if(callback!=null) callback.onSucess(downloadFile);
				} catch (IOException e) {
					// Whatever bytes were already written stay on disk on this path.
					e.printStackTrace();
					if(callback!=null) callback.onFailure();
				}finally{
					try {
						if(input!=null) input.close(); 
						if(null!=out) out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(Call call, IOException e) {
				// Called when the request could not be executed, for example on a connectivity
				// failure, a timeout or cancellation, so no response exists.
				if(callback!=null) callback.onFailure();
			}
		});
	}

	/**
	 * A file already at dir/fileName is handed to onSucess at once, on the calling thread, with no
	 * onStart and no request. The file's existence is the only check. Every failure path here
	 * reports onFailure, and an error status or a failed copy leaves no file behind.
	 */
	public void downloadFileIfMissing(String url,final String dir,final String fileName,final DownloadCallback callback) {
		if(TextUtils.isEmpty(url)){
			ToastUtils2.show("下载链接为空,下载失败");
			if(callback!=null) callback.onFailure();
			return;
		}
		// Joins dir and fileName into the same path the copy below writes to, so a finished
		// download is found here on the next call.
		File cacheFile = new File(dir+File.separator+fileName);
		if(cacheFile.exists()){
			if(callback!=null) callback.onSucess(cacheFile);
			return;
		}
		if(callback!=null) callback.onStart();
		Request request = null;
		try {
			request = new Request.Builder().url(url).build();
		} catch (Exception e1) {
			e1.printStackTrace();
			if(callback!=null) callback.onFailure();
			return;
		}
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				// An error status carries an error page, not the file.
				if (!response.isSuccessful()) {
					response.close();
					if(callback!=null) callback.onFailure();
					return;
				}
				InputStream input = null;
				FileOutputStream out = null;
				input = response.body().byteStream();
				 File fileDir = new File(dir);
				 if (!fileDir.exists()) {
					 fileDir.mkdirs();
				 }  
				 File downloadFile=null;
				 try {
					 downloadFile = new File(fileDir, fileName);
					out = new FileOutputStream(downloadFile);
					 byte[] b = new byte[2048];  
					 int j = 0;  
					 while( (j = input.read(b))!=-1){  
						 out.write(b,0,j);  
					 }  
					 out.flush();
					if(callback!=null) callback.onSucess(downloadFile);
				} catch (IOException e) {
					e.printStackTrace();
					// A partial file would be taken for the cached one on the next call.
					downloadFile.delete();
					if(callback!=null) callback.onFailure();
					
				}finally{
					try {
						if(input!=null) input.close(); 
						if(null!=out) out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onFailure(Call call, IOException e) {
				if(callback!=null) callback.onFailure();
			}
		});
	}
	/**
	 * Exposes the shared client, which is null if initClient failed.
	 */
	public OkHttpClient getClient() {
		return client;
	}

	/**
	 * onStart fires before the body is built; an empty map builds no body and reports onFailure.
	 * The request is a POST carrying the user token and client version as headers.
	 */
	public void uploadFile(String url,final File file,final HashMap<String,String> map,final UploadCallback callback){
		if (callback != null) {
			callback.onStart();
		}
		RequestBody fileBody = createBody(map, file);  
		if (fileBody == null) {
			if (callback != null) callback.onFailure();
			return;
		}
		// UserManager must already hold user info, because its token is read for the header while
		// the request is built.
		Request  request = new Request.Builder().url(url).addHeader("token", UserManager.getInstance().getUserInfo().getToken()).addHeader("cv", IdKeys.getClientVersion()).post(fileBody).build(); 
		 client.newCall(request).enqueue(new Callback() {  
			 @Override  
		     public void onFailure(Call call, IOException e) {  
				 if (callback != null) {
						callback.onFailure();
					}
		     }  
			// onSuccess receives every response whatever its status, and the response is not
			// closed here, so the callback has to check isSuccessful and close it.
			@Override
			public void onResponse(Call call, Response response) throws IOException {
			    if (callback != null) {
					callback.onSuccess(response);
				}
			} 
			

			});	
		 
		 
	}

	
	
}
