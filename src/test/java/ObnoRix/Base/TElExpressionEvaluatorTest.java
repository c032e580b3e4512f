package ObnoRix.Base;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TElExpressionEvaluatorTest
{
  private static Object eval(TElCustomExpressionEvaluator e, String expression)
  {
    e.setExpression(expression);
    return e.getResultValue();
  }

  private static Object eval(String expression)
  {
    return eval(new TElBuiltinExpressionEvaluator(), expression);
  }

  @Test
  void evaluatesVariablesAndFunctionsThroughTheEvents() throws Exception
  {
    TElExpressionEvaluator e = new TElExpressionEvaluator();
    List<String> asked = new ArrayList<>();
    e.setOnVariableNeeded(new TElExprVarNeededEvent((sender, name, value) -> {
      asked.add(name);
      value[0] = name.equals("Price") ? (Object) Double.valueOf(4) : (Object) "gold";
    }));
    e.setOnFunctionCall(new TElExprFuncCallEvent((sender, name, args, result) -> {
      assertEquals("Twice", name);
      result[0] = ((Number) args[0]).doubleValue() * 2;
    }));
    assertEquals(11.0, eval(e, "Twice(Price + 1) + 1"));
    assertEquals(Boolean.TRUE, eval(e, "Twice(Price) > 7 and Level = 'gold'"));
    assertEquals(List.of("Price", "Price", "Level"), asked);
  }

  @Test
  void arithmeticFollowsPrecedenceAndGroupsFromTheLeft()
  {
    assertEquals(5.0, eval("1 + 2 * 3 - 8 / 4"));
    assertEquals(9.0, eval("(1 + 2) * 3"));
    assertEquals(5.0, eval("8 - 2 - 1"));
    assertEquals(1.0, eval("7 mod 3"));
    assertEquals(1.0, eval("7 % 3"));
    assertEquals(-6.0, eval("-2 * 3"));
    assertEquals(150.5, eval("1.505e2"));
    assertEquals(Double.POSITIVE_INFINITY, eval("1 / 0"));
  }

  @Test
  void comparisonsOfNumbersAndStrings()
  {
    assertEquals(Boolean.TRUE, eval("2 >= 2"));
    assertEquals(Boolean.FALSE, eval("3 < 2"));
    assertEquals(Boolean.TRUE, eval("2 <= 3"));
    assertEquals(Boolean.TRUE, eval("'abc' < 'abd'"));
    assertEquals(Boolean.TRUE, eval("'a' = 'a'"));
    assertEquals(Boolean.TRUE, eval("'a' <> 'b'"));
    assertEquals(Boolean.TRUE, eval("'a' != 'b'"));
    assertEquals(Boolean.TRUE, eval("1 = 1"));
  }

  @Test
  void logicShortCircuitsAndNotTakesTheWholeComparison()
  {
    assertEquals(Boolean.TRUE, eval("not 1 > 2"));
    assertEquals(Boolean.TRUE, eval("TRUE and not false"));
    assertEquals(Boolean.TRUE, eval("false or 2 > 1"));
    assertEquals(Boolean.TRUE, eval("true && false || true"));
    assertEquals(Boolean.FALSE, eval("!true"));
    // the right side is not evaluated once the left decides
    assertEquals(Boolean.FALSE, eval("false and Round(1, 2)"));
    assertEquals(Boolean.TRUE, eval("true or Round(1, 2)"));
    assertNull(eval("null"));
  }

  @Test
  void stringsJoinWithPlusAndDot()
  {
    assertEquals("abcd", eval("'ab' + \"cd\""));
    assertEquals("abcd", eval("'ab' . 'cd'"));
  }

  @Test
  void builtInFunctions()
  {
    assertEquals(8L, eval("Round(7.75)"));
    assertEquals(-2L, eval("trunc(-2.7)"));
    assertEquals(2.5, eval("ABS(-2.5)"));
    assertEquals(Boolean.TRUE, eval("StringContains('certificate', 'tif')"));
    assertEquals(3L, eval("StringIndexOf('certificate', 'tif')"));
    assertEquals(-1L, eval("StringIndexOf('certificate', 'xyz')"));
    assertEquals(Boolean.TRUE, eval("DateBefore('2020-01-01', '2021-01-01')"));
    assertEquals(Boolean.FALSE, eval("DateAfter('2020-01-01', '2021-01-01')"));
    assertEquals(10.0, eval("DateDiff('2020-01-11', '2020-01-01')"));
  }

  @Test
  void builtInEvaluatorAsksTheEventForUnknownVariables() throws Exception
  {
    TElBuiltinExpressionEvaluator e = new TElBuiltinExpressionEvaluator();
    assertNull(eval(e, "Missing"));
    e.setOnVariableNeeded(new TElExprVarNeededEvent((sender, name, value) -> value[0] = Double.valueOf(name.length())));
    assertEquals(14.0, eval(e, "Size * 2 + Abs(-6)"));
  }

  @Test
  void syntaxErrorsRaiseParsingErrors()
  {
    EElExprParsingError e = assertThrows(EElExprParsingError.class, () -> eval("1 2"));
    assertEquals(4, e.getPosition());
    assertThrows(EElExprParsingError.class, () -> eval("(1 + 2"));
    assertThrows(EElExprParsingError.class, () -> eval("Round(1"));
    // a missing operand or argument list
    assertThrows(EElExprParsingError.class, () -> eval("1 +"));
    assertThrows(EElExprParsingError.class, () -> eval("Round( "));
  }

  @Test
  void wrongFunctionArgumentsRaiseCalculationErrors()
  {
    assertThrows(EElExprCalcError.class, () -> eval("Round(1, 2)"));
    assertThrows(EElExprCalcError.class, () -> eval("DateDiff('2020-01-01')"));
    assertThrows(EElExprCalcError.class, () -> eval("DateBefore('yesterday', '2020-01-01')"));
    assertThrows(ClassCastException.class, () -> eval("'a' - 1"));
  }
}
