/*
 * Wraps one AutoKeywordObject, which holds an int status and a list of AutoKeywordResult, each of
 * which holds AutoKeywordItem entries; the three classes form a nested tree of plain holders with
 * getters, setters and toString.
 */
package com.solvevio.data;

import java.util.ArrayList;

public class AutoKeywordData {
	private AutoKeywordObject object;


	/* ----------------------------------------
	 *  GETTER / SETTER
	 * ---------------------------------------- */
	public AutoKeywordObject getObject() {
		return object;
	}

	public void setObject(AutoKeywordObject object) {
		this.object = object;
	}


	@Override
	public String toString() {
		return "AutoKeywordData{" +
				"object=" + object +
				'}';
	}

	/**
	 * Inner non-static class, so each instance is tied to an enclosing AutoKeywordData instance
	 * and cannot be created without one.
	 */
	public class AutoKeywordObject {
		private int responsestatus;
		private ArrayList<AutoKeywordResult> result = null;

		public int getResponsestatus() {
			return responsestatus;
		}

		public ArrayList<AutoKeywordResult> getResult() {
			return result;
		}

		public void setResponsestatus(int responsestatus) {
			this.responsestatus = responsestatus;
		}

		public void setResult(ArrayList<AutoKeywordResult> result) {
			this.result = result;
		}

		@Override
		public String toString() {
			return "AutoKeywordObject{" +
					"responsestatus=" + responsestatus +
					", result=" + result +
					'}';
		}
	}
}
