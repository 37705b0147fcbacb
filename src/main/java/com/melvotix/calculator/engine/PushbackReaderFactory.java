package com.melvotix.calculator.engine;

import java.io.BufferedReader;
import java.io.PushbackReader;
import java.io.StringReader;

public final class PushbackReaderFactory {
	
	/**
	 * Each call makes a new reader. One character of pushback is enough for ExpressionScanner.
	 */
	public static PushbackReader reader(String str){
		return new PushbackReader(new BufferedReader(new StringReader(str)));
	}
	
	/**
	 * No need to make an instance
	 */
	private PushbackReaderFactory(){
	}
	
}
