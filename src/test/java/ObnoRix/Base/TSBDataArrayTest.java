package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TSBDataArrayTest
{
  @Test
  void anIndexOutsideTheArrayRaisesARangeError()
  {
    TSBUInt32Array words = new TSBUInt32Array(4);
    words.setData(7, 3);
    assertEquals(7, words.getData(3));
    assertThrows(ERangeError.class, () -> words.getData(4));
    assertThrows(ERangeError.class, () -> words.setData(1, -1));
    TSBByteDataArray bytes = new TSBByteDataArray(2);
    assertThrows(ERangeError.class, () -> bytes.getArrayData(2));
    assertThrows(ERangeError.class, () -> bytes.setArrayData((byte) 1, -1));
  }
}
