package com.pelvivio.logger.format;

import com.pelvivio.logger.config.Config;
import com.pelvivio.logger.util.CalendarUtil;

/**
 * One log call: its text, throwable, tag and level, with the time, process, thread and
 * application it was made in.
 */
public class LogMessage {
	private long time;
	private String application;
	private int PID;
	private int TID;
	private String text;
	private String tag;
	private int level;
	private Throwable throwable;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/** The time as the log line and the server read it. */
	public String getTimeString() {
		return CalendarUtil.getDateTimeString(time);
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public int getPID() {
		return PID;
	}

	public void setPID(int PID) {
		this.PID = PID;
	}

	public int getTID() {
		return TID;
	}

	public void setTID(int TID) {
		this.TID = TID;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getLevelString() {
		return Config.levelString(level);
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
}
