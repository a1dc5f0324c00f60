/*
 * Maps a JSON document of popup texts onto objects through Gson @SerializedName keys: a "Scan"
 * array of ScanDTO, a "Diary" array of DiaryDTO and a single "ScanNotFound" object. Each nested
 * DTO is a non-static inner class holding a message plus the fields its own keys name. Getters
 * return fields as stored, except ScanDTO's three numeric getters, which turn a missing value into
 * -1.
 */
package com.obdalix.android.dataTypes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PopupForAlert {

	/**
	 * Keys are case-sensitive, so Gson fills this list only from a "Scan" key; JSON without it
	 * leaves the field null, and getScan then returns null rather than an empty list.
	 */
	@SerializedName("Scan")
	private ArrayList<ScanDTO> scan;
	@SerializedName("Diary")
	private ArrayList<DiaryDTO> diary;
	@SerializedName("ScanNotFound")
	private ScanNotFoundDTO scanNotFound;

	public ArrayList<DiaryDTO> getDiary() {
		return diary;
	}

	public ArrayList<ScanDTO> getScan() {
		return scan;
	}

	public ScanNotFoundDTO getScanNotFound() {
		return scanNotFound;
	}

	public void setDiary(ArrayList<DiaryDTO> diary) {
		this.diary = diary;
	}

	public void setScan(ArrayList<ScanDTO> scan) {
		this.scan = scan;
	}

	public void setScanNotFound(ScanNotFoundDTO scanNotFound) {
		this.scanNotFound = scanNotFound;
	}

	/*************************** Scan Diary Message **********************************/
	public class DiaryDTO {

		@SerializedName("Message")
		private String message;
		@SerializedName("Category")
		private String category;
		@SerializedName("Comparison operators")
		private String operator;
		/**
		 * minCount and percent are primitive doubles, so an absent key reads back as 0.0, unlike
		 * ScanDTO's boxed numbers, which report -1.
		 */
		@SerializedName("minCount")
		private double minCount;
		@SerializedName("percent")
		private double percent;

		public String getCategory() {
			return category;
		}

		public String getMessage() {
			return message;
		}

		public double getMinCount() {
			return minCount;
		}

		public String getOperator() {
			return operator;
		}

		public double getPercent() {
			return percent;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setMinCount(double minCount) {
			this.minCount = minCount;
		}

		public void setOperator(String operator) {
			this.operator = operator;
		}

		public void setPercent(double percent) {
			this.percent = percent;
		}

	}

	/**
	 * Numeric fields here are boxed Double so a missing key can be told apart from an explicit
	 * zero; the boolean flags are primitive and read false when absent.
	 */
	public class ScanDTO {

		@SerializedName("Message")
		private String message;
		@SerializedName("Category")
		private String category;
		@SerializedName("Title")
		private String title;
		/**
		 * Left null when "Frequency" is missing; getFrequency maps that null to -1 instead of
		 * failing on unboxing.
		 */
		@SerializedName("Frequency")
		private Double frequency;
		@SerializedName("Individual Score")
		private Double individualScore;
		@SerializedName("Age")
		private Double age;
		@SerializedName("ExceptionForAdult")
		private boolean exceptionForAdult;
		@SerializedName("EveryBuy")
		private boolean everyBuy;
		@SerializedName("Alternatives")
		private boolean alternatives;
		@SerializedName("Comparison operators")
		private String operators;
		@SerializedName("DisableBuyOption")
		private boolean disableBuyOption;
		@SerializedName("Zero Nutritional Values")
		private boolean zeroNutritionalValues;

		/**
		 * Returns -1 when no Age was set: JSON without "Age" gives -1.0, while "Age": 0 gives 0.0.
		 */
		public double getAge() {
			return age == null ? -1 : age;
		}

		public String getCategory() {
			return category;
		}

		public double getFrequency() {
			return frequency == null ? -1 : frequency;
		}

		public double getIndividualScore() {
			return individualScore == null ? -1 : individualScore;
		}

		public String getMessage() {
			return message;
		}

		public String getOperators() {
			return operators;
		}

		public String getTitle() {
			return title;
		}

		public boolean isAlternatives() {
			// The conditional yields true when alternatives is true and alternatives (false)
			// otherwise, so the result always equals the field.
			return alternatives ? true : alternatives;
		}

		public boolean isDisableBuyOption() {
			return disableBuyOption;
		}

		public boolean isEveryBuy() {
			return everyBuy;
		}

		public boolean isExceptionForAdult() {
			return exceptionForAdult;
		}

		public boolean isZeroNutritionalValues() {
			return zeroNutritionalValues;
		}

		/**
		 * Accepts null, which makes getAge report -1 again.
		 */
		public void setAge(Double age) {
			this.age = age;
		}

		public void setAlternatives(boolean alternatives) {
			this.alternatives = alternatives;
		}

		public void setCategory(String category) {
			this.category = category;
		}

		public void setDisableBuyOption(boolean disableBuyOption) {
			this.disableBuyOption = disableBuyOption;
		}

		public void setEveryBuy(boolean everyBuy) {
			this.everyBuy = everyBuy;
		}

		public void setExceptionForAdult(boolean exceptionForAdult) {
			this.exceptionForAdult = exceptionForAdult;
		}

		public void setFrequency(Double frequency) {
			this.frequency = frequency;
		}

		public void setIndividualScore(Double individualScore) {
			this.individualScore = individualScore;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setOperators(String operators) {
			this.operators = operators;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setZeroNutritionalValues(boolean zeroNutritionalValues) {
			this.zeroNutritionalValues = zeroNutritionalValues;
		}

	}

	/*************************** Scan NotFound Message **********************************/
	public class ScanNotFoundDTO {

		/**
		 * Only a Message and Title pair; unlike the other two DTOs it carries no category or
		 * comparison fields.
		 */
		@SerializedName("Message")
		private String message;
		@SerializedName("Title")
		private String title;

		public String getMessage() {
			return message;
		}

		public String getTitle() {
			return title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}
}
