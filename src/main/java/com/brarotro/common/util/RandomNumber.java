package com.brarotro.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomNumber {
	
	/*
	 * Returns the digits 0-9 in random order
	 */
	public int[] randomNumber() {
		int array[] = new int[10];
		Random rannum = new Random();
		for (int i = 0; i < array.length; i++) {
			array[i] = i;
		}
		// Each position is swapped with a random index at or below it (Fisher-Yates), so every
		// order of the digits 0-9 is equally likely.
		for (int i = array.length - 1; i >= 0; i--) {
			int rand = rannum.nextInt(i + 1);
			int aa = array[i];
			array[i] = array[rand];
			array[rand] = aa;
		}
		return array;
	}

	/**
	 * Builds a new list of 32 symbol characters on each call and returns it in random order.
	 */
	public List<String> randomSign() {
		List<String> listsign = new ArrayList<String>();
		listsign.add("~");
		listsign.add("`");
		listsign.add("|");
		listsign.add("{");
		listsign.add("}");
		listsign.add("^");
		listsign.add("_");
		listsign.add("[");
		listsign.add("]");
		listsign.add("=");
		listsign.add(";");
		listsign.add("/");
		listsign.add("\\");
		listsign.add("<");
		listsign.add(">");
		listsign.add("$");
		listsign.add("@");
		listsign.add("#");
		listsign.add("%");
		listsign.add("&");
		listsign.add("*");
		listsign.add("-");
		listsign.add("+");
		listsign.add("(");
		listsign.add(")");
		listsign.add(".");
		listsign.add(",");
		listsign.add("?");
		listsign.add("!");
		listsign.add("\"");
		listsign.add("\'");
		listsign.add(":");
		Collections.shuffle(listsign);
		return listsign;
	}
	
}
