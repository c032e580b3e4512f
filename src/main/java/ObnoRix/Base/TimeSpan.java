/*
 * Represents a signed duration as a long count of ticks, at 10,000,000 ticks per second as the
 * divisors show, and derives day, hour, minute, second and millisecond parts from it. The
 * arithmetic methods return new instances and never change FTicks after construction. addTo and
 * substractFrom shift a Date by the span's whole milliseconds through Calendar.
 */
package ObnoRix.Base;

import java.util.Calendar;
import java.util.Date;

import org.freepascal.rtl.TObject;

public class TimeSpan extends TObject
{
	long FTicks;

	public final int getDays()
	{
		/* variable declarations */
		int result = 0;

		// Example: 900610010000 ticks (1 day, 1 hour, 1 minute, 1 second, 1 ms) gives 1 here, 25 %
		// 24 = 1 for the hours, and 1 for each smaller part; a negative span yields negative
		// parts, because Java division and % truncate toward zero.
		result = (int)(FTicks / 864000000000L);

		return result;
	}

	public final int getHours()
	{
		/* variable declarations */
		int result = 0;

		result = (int)((FTicks / 36000000000L) % 24L);

		return result;
	}

	public final int getMinutes()
	{
		/* variable declarations */
		int result = 0;

		result = (int)((FTicks / 600000000L) % 60L);

		return result;
	}

	public final int getSeconds()
	{
		/* variable declarations */
		int result = 0;

		result = (int)((FTicks / 10000000L) % 60L);
		
		return result;
	}

	public final int getMilliseconds()
	{
		/* variable declarations */
		int result = 0;

		result = (int)((FTicks / 10000L) % 1000L);

		return result;
	}

	public final double getTotalMilliseconds()
	{
		/* variable declarations */
		double result = 0.0;

		result = (FTicks / SBConstants.TicksPerMS);

		// Values above the long range, and NaN, become the maximum; the next check raises values
		// below the range to the minimum.
		if(!(9.223372036854776E18 >= result)) result = 9.223372036854776E18;

		if(!(-9.223372036854776E18 <= result)) result = -9.223372036854776E18;

		return result;
	}


	public TimeSpan()
	{
		FTicks = 0L;
	}

	public TimeSpan(long Ticks)
	{
		FTicks = Ticks;
	}

	public TimeSpan(int H, int M, int S)
	{
		FTicks = ((H * SBConstants.TicksPerHour) + (M * SBConstants.TicksPerMinute)
				+ (S * SBConstants.TicksPerSec));
	}

	public TimeSpan(int D, int H, int M, int S)
	{
		FTicks = ((D * SBConstants.TicksPerDay) + (H * SBConstants.TicksPerHour)
				+ (M * SBConstants.TicksPerMinute) + (S * SBConstants.TicksPerSec));
	}

	public TimeSpan(int D, int H, int M, int S, int MS)
	{
		FTicks = ((D * SBConstants.TicksPerDay) + (H * SBConstants.TicksPerHour)
				+ (M * SBConstants.TicksPerMinute) + (S * SBConstants.TicksPerSec)
				+ (MS * SBConstants.TicksPerMS));
	}


	static public TimeSpan zero(Class<? extends TimeSpan> c)
	{
		/* variable declarations */
		TimeSpan result = null;

		// A new zero span is built on each call.
		result = new TimeSpan(0L);

		return result;
	}

	public final TimeSpan add(TimeSpan ts)
	{
		/* variable declarations */
		TimeSpan result = null;
		long ticks;

		ticks = ts.getTicks();
		// Long addition wraps silently on overflow, as does the subtraction in subtract.
		result = new TimeSpan(FTicks + ticks);

		return result;
	}

	public final TimeSpan subtract(TimeSpan ts)
	{
		/* variable declarations */
		TimeSpan result = null;
		long ticks;

		ticks = ts.getTicks();
		result = new TimeSpan(FTicks - ticks);

		return result;
	}

	public final Date addTo(Date DT)
	{
		/* variable declarations */
		Date result = null;
		Calendar C;

		C = Calendar.getInstance();
		C.setTime(DT);
		// The count is added to the calendar time as a long number of milliseconds.
		C.setTimeInMillis(C.getTimeInMillis() + new Double(getTotalMilliseconds()).longValue());
		result = C.getTime();

		return result;
	}

	public final Date substractFrom(Date DT)
	{
		/* variable declarations */
		Date result = null;
		Calendar C;

		C = Calendar.getInstance();
		C.setTime(DT);
		// Double.longValue truncates toward zero, so ticks below one millisecond are dropped; the
		// Date passed in is left unchanged.
		C.setTimeInMillis(C.getTimeInMillis() - new Double(getTotalMilliseconds()).longValue());
		result = C.getTime();

		return result;
	}

	public final TimeSpan negate()
	{
		/* variable declarations */
		TimeSpan result = null;

		// Negating Long.MIN_VALUE overflows back to the same value.
		result = new TimeSpan(-FTicks);

		return result;
	}

	/**
	 * @return the FTicks
	 */
	public long getTicks()
	{
		/* variable declarations */
		long result = 0L;

		result = FTicks;

		return result;
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	
	public static void fpc_init_typed_consts_helper()
	{

	}

}
