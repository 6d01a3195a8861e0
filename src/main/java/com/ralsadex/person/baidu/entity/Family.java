/*
 * Holds one family contact: a photo bitmap, name, phone number, relation, short number, free-text
 * details, a user id and a sort value. equals and hashCode both use only name, phone, relation and
 * userId. Two contacts that differ only in photo, sort, short number or details therefore compare
 * equal and hash alike. The bitmap field is transient, so a deserialized Family has a null bitmap
 * and its image must be set again.
 */
package com.ralsadex.person.baidu.entity;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.Objects;

public class Family implements Serializable {
	public Family(){
		
	}

	/**
	 * Leaves userId at its default of -1 and sort at 0.
	 */
	public Family(Bitmap bitmap, String family_name, String family_phoneNum,
			String family_relation) {
		super();
		this.bitmap = bitmap;
		this.family_name = family_name;
		this.family_phoneNum = family_phoneNum;
		this.family_relation = family_relation;
	}
	
	public Family(Bitmap bitmap, String family_name, String family_phoneNum,
			String family_relation,int userId,int sort) {
		super();
		this.bitmap = bitmap;
		this.family_name = family_name;
		this.family_phoneNum = family_phoneNum;
		this.family_relation = family_relation;
		this.userId=userId;
		this.sort=sort;
	}

	/**
	 * userId holds -1 unless the six-argument constructor or setUserId changes it, and -1 takes
	 * part in equals and hashCode like any other id.
	 */
	private int userId=-1;
	private int sort;
	private String family_short_num;
	
	public String details;
	
	
	
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	public String getFamily_short_num() {
		return family_short_num;
	}
	public void setFamily_short_num(String family_short_num) {
		this.family_short_num = family_short_num;
	}
	public String getFamily_relation() {
		return family_relation;
	}
	public void setFamily_relation(String family_relation) {
		this.family_relation = family_relation;
	}
	transient Bitmap bitmap;
	private String family_name;
	private String family_phoneNum;
	private String family_relation;
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public String getFamily_name() {
		return family_name;
	}
	public void setFamily_name(String family_name) {
		this.family_name = family_name;
	}
	public String getFamily_phoneNum() {
		return family_phoneNum;
	}
	public void setFamily_phoneNum(String family_phoneNum) {
		this.family_phoneNum = family_phoneNum;
	}
	@Override
	public String toString() {
		return "Family [bitmap=" + bitmap + ", family_name=" + family_name
				+ ", family_phoneNum=" + family_phoneNum + ", family_relation="
				+ family_relation + ", userId=" + userId + ", sort=" + sort + ", details="+details
				+ "]";
	}
	
	
	//重写equals方法
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if(obj == null) {
			return result;
		}
		
		if(obj == this) {
			return true;
		}
		
		if(! (obj instanceof Family)) {
			return false;
		}
		
		Family family = (Family) obj;
		 // Equal when name, phone, relation and userId match, two nulls matching as in hashCode.
		 // bitmap, sort, short number and details are ignored.
		 if(Objects.equals(family.family_name, this.family_name) && Objects.equals(family.family_phoneNum, this.family_phoneNum) && Objects.equals(family.family_relation, this.family_relation) && family.userId == this.userId){
			 result=true;
		 }
		
		return result;
	}
	
	@Override
	public int hashCode() {
		// Starts from userId and folds in each string hash with multiplier 31, counting null as 0;
		// with every string null and userId -1 the steps give -31, then -961, then -29791.
		int h = userId;
		h = 31 * h + (family_name == null ? 0 : family_name.hashCode());
		h = 31 * h + (family_phoneNum == null ? 0 : family_phoneNum.hashCode());
		h = 31 * h + (family_relation == null ? 0 : family_relation.hashCode());
		return h;
	}
	
	
}
