package com.zendaro.course.imgCourse.photoview.Log;

/**
 * Logger manager for configure logger.
 * 
 * <p>
 * The logger can be replaced at any time with {@link #setLogger(Logger)}.
 * </p>
 */
public final class LogManager {

	/**
	 * Logger.
	 */
	private static Logger logger = new LoggerDefault();

	/**
	 * Method from see {@link #logger}.
	 * 
	 * @param logger
	 *            the logger to set.
	 */
	public static void setLogger(Logger logger) {
		// Replaces the logger for all later getLogger() callers. The value is stored as given, so
		// passing null makes getLogger() return null.
		LogManager.logger = logger;
	}

	/**
	 * Method from see {@link #logger}.
	 * 
	 * @return the logger.
	 */
	public static Logger getLogger() {
		return logger;
	}

}
