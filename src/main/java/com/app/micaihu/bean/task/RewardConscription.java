/*
 * Holds one reward tier as strings (condition, gold, score, status), with getInvateNum deriving a
 * number from the condition.
 */
package com.app.micaihu.bean.task;

import android.text.TextUtils;

import com.app.utils.common.NumberUtils;

public class RewardConscription {
	private  String  condition;
	private  String rewardGold;
	private  String rewardScore;
	private  String rewardStatus;

	  public String getCondition() {
		return condition;
	}

	/** 条件去掉最后一个字符后解析出的邀请人数 */
	public int getInvateNum(){
		if(!TextUtils.isEmpty(condition)){
			// Drops only the last character before parsing: "5x" becomes "5", while a
			// one-character condition becomes an empty string; a null or empty condition skips
			// parsing and gives 0.
			return NumberUtils.parseInt(condition.substring(0,condition.length()-1),0);
		}else{
			return 0;
		}

	}
	  public String getRewardGold() {
			return rewardGold;
		}
	  public String getRewardScore() {
			return rewardScore;
		}
	  public String getRewardStatus() {
			return rewardStatus;
		}
	public void setCondition(String condition) {
		this.condition = condition;
	}
	 public void setRewardGold(String rewardGold) {
			this.rewardGold = rewardGold;
		}
	 public void setRewardScore(String rewardScore) {
			this.rewardScore = rewardScore;
		}
	  public void setRewardStatus(String rewardStatus) {
			this.rewardStatus = rewardStatus;
		}


}
