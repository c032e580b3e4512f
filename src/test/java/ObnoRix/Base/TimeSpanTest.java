package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Instant;
import java.util.Date;

import org.junit.jupiter.api.Test;

class TimeSpanTest
{
  @Test
  void aThirtyDaySpanMovesADateByThirtyDays()
  {
    Date start = Date.from(Instant.parse("1970-01-01T00:00:00Z"));
    TimeSpan span = new TimeSpan(30, 0, 0, 0);
    assertEquals(Instant.parse("1970-01-31T00:00:00Z"), span.addTo(start).toInstant());
    assertEquals(Instant.parse("1969-12-02T00:00:00Z"), span.substractFrom(start).toInstant());
  }
}
