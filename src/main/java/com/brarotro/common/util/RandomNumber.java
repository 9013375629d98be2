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
		// Each position is swapped with a random index from the whole array. The result is always
		// a permutation, so each digit 0-9 appears exactly once.
		for (int i = array.length - 1; i >= 0; i--) {
			int rand = rannum.nextInt(array.length);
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
