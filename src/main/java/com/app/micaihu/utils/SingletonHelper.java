/*
 * Holds one SingletonHelper, created on the first getInstance call and returned on every later
 * call.
 */
package com.app.micaihu.utils;

/**
 *单例模式例子
 */
public class SingletonHelper {
	private static SingletonHelper instance = null;
	private SingletonHelper() {
	};
	public static SingletonHelper getInstance(){
	          if(instance==null){
	        	  instance = new SingletonHelper();
	          }
	          
	          return instance;
	}
}
