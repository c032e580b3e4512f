/*
 * Expression-tree leaf that stands for a variable: it keeps only a name and its evaluator, and
 * asks the evaluator for the value each time getValue runs.
 */
package ObnoRix.Base;

class TElVariableExpNode extends TElCustomExpNode
{
  TElCustomExpressionEvaluator FEvaluator;
  String FName;

  static
  {
    fpc_init_typed_consts_helper();
  }
  
  public static void fpc_init_typed_consts_helper()
  {
  }

  public Object getValue()
  {
    Object result = null;
    // FEvaluator must be set first; the no-argument constructor leaves it null.
    result = FEvaluator.getVariableValue(FName);
    return result;
  }

  public String getName()
  {
    String result = "";
    result = FName;
    return result;
  }

  public void setName(String value)
  {
    FName = value;
  }

  public TElVariableExpNode(TElCustomExpressionEvaluator aEvaluator, String aName)
  {
    super();
    FEvaluator = aEvaluator;
    FName = aName;
  }

  public TElVariableExpNode()
  {
  }

}
