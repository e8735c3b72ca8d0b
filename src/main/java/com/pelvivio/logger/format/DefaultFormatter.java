package com.pelvivio.logger.format;

/**
 * {@link Formatter} default implementation.
 */
public class DefaultFormatter implements Formatter {

	/**
	 * Build the log line.<br>
	 *
	 * The returned log line is composed as follows, with the fields separated by {@link Formatter#SEPARATOR}:<br/>
	 * <code>LOG_LEVEL DATETIME PID TID APPLICATION TAG TEXT</code><br/>
	 *
	 * @param message the message that wraps the log content and informations.
	 * @return the log line.
	 */
	@Override
	public String format(LogMessage message) {

		// A null message yields an empty line instead of throwing, so callers need no null check.
		if (message == null) return "";

		StringBuilder sb = new StringBuilder();
		sb.append(message.getLevelString()).append(Formatter.SEPARATOR);
		sb.append(message.getTimeString()).append(Formatter.SEPARATOR);
		sb.append(message.getPID()).append(Formatter.SEPARATOR);
		sb.append(message.getTID()).append(Formatter.SEPARATOR);
		sb.append(message.getApplication()).append(Formatter.SEPARATOR);
		sb.append(message.getTag()).append(Formatter.SEPARATOR);
		// Text goes last, so spaces inside it cannot shift the earlier space-separated fields.
		sb.append(message.getText()).append("\r\n");

		return sb.toString();
	}
}
