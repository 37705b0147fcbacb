package com.melvotix.calculator.engine;

import java.io.BufferedReader;
import java.io.PushbackReader;
import java.io.StringReader;

public final class PushbackReaderFactory {
	
	private static PushbackReader reader;
	
	/**
	 * Each call replaces the stored reader. One character of pushback is enough for
	 * ExpressionScanner.
	 */
	public static PushbackReader reader(String str){
		reader = new PushbackReader(new BufferedReader(new StringReader(str)));
		return reader;
	}
	
	/**
	 * No need to make an instance
	 */
	private PushbackReaderFactory(){
	}
	
}
