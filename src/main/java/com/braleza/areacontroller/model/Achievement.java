/*
 * Maps each game achievement to its string key; find does a linear search over all constants for
 * the one whose key equals the given string.
 */
package com.braleza.areacontroller.model;

public enum Achievement {
	SCORE_1000("CgkI26yv364DEAIQAQ"),
	SCORE_CLEAN_500("CgkI26yv364DEAIQAw"),
	SCORE_2000("CgkI26yv364DEAIQAg"),
	SCORE_CLEAN_1000("CgkI26yv364DEAIQBA"),
	MASTER_CONTROLLER_LKAA("CgkI26yv364DEAIQBQ"),
	MASTER_CONTROLLER_LOVV("CgkI26yv364DEAIQDA"),
	MASTER_CONTROLLER_EDXX("CgkI26yv364DEAIQEQ"),
	MASTER_CONTROLLER_USA("CgkI26yv364DEAIQEA"),
	MASTER_CONTROLLER_CHINA("CgkI26yv364DEAIQFw");

	private String key;

	public static Achievement find(String key)
	{
		for (Achievement achievement : Achievement.values())
		{
			if (achievement.getKey().equals(key))
				return achievement;
		}
		// An unknown key, or a null key, returns null, so callers must check before use.
		return null;
	}

	Achievement(String key)
	{
		this.key = key;
	}

	public String getKey()
	{
		return key;
	}
}
