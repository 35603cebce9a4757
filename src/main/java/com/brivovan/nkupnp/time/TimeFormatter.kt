package com.brivovan.nkupnp.time

import java.util.Formatter
import java.util.Locale

object TimeFormatter {

	// Turns a position in milliseconds into "HH:MM:SS".
	fun formatPosition(pos: String): String {
		val builder = StringBuilder()
		val formatter = Formatter(builder, Locale.getDefault())
		// Integer division drops leftover milliseconds: "3725999" gives 3725 seconds, formatted
		// "01:02:05".
		val secs = Integer.parseInt(pos) / 1000
		val seconds = secs % 60
		val minutes = secs / 60 % 60
		val hours = secs / 3600
		builder.setLength(0)
		return formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
	}

	// Turns "HH:MM:SS" into milliseconds; returns 0 when the text has fewer than three parts.
	fun parseTime(formatTime: String): Int {
		if (formatTime.isEmpty()) return 0
		// Trailing empty parts are dropped, so "1:2:" counts as two parts and yields 0.
		val parts = formatTime.split(":".toRegex())
			.dropLastWhile { it.isEmpty() }
			.toTypedArray()
		if (parts.size < 3) return 0
		return ((parts[0].toInt() * 3600 + parts[1].toInt() * 60 + parts[2].toInt())
			* 1000)
	}
}
