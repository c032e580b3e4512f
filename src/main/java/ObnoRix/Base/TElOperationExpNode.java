/*
 * Evaluates one operator node of an expression tree. getValue evaluates the left child, then the
 * right child unless the operator short-circuits, stores both operands in a per-call frame object,
 * and dispatches on the operator's ordinal: 0 to 6 go to boolFunctions, 9 and 11 to 14 go to
 * mathFunctions, and 7, 8, 10 and 15 are handled inline. Results are Boolean, Double or String
 * objects, and an ordinal with no branch yields null.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

  class TElOperationExpNode extends TElCustomExpNode
  {
    TElExprOperation FOperation;

    TElCustomExpNode FLeft;

    TElCustomExpNode FRight;

    /**
     * Destroy frees both children, so the node owns them. Ordinals 6 and 9 read only Left and work
     * with aRight null.
     */
    public TElOperationExpNode(TElExprOperation aOperation, TElCustomExpNode aLeft, TElCustomExpNode aRight)
    {
        super();
        FOperation = aOperation;
        FLeft = aLeft;
        FRight = aRight;
    }

    /**
     * Leaves the operation and both children null, so getValue throws NullPointerException until
     * setOperation and setLeft have been called.
     */
    public TElOperationExpNode()
    {
    }

    @Override
    public void Destroy() {
		// The one-element array lets freeAndNil replace the reference, and the field is then read
		// back from it.
		Object[] os = new Object[] { FLeft };
		SBUtils.freeAndNil(os);
		FLeft = (TElCustomExpNode) os[0];
		Object[] os1 = new Object[] { FRight };
		SBUtils.freeAndNil(os1);
		FRight = (TElCustomExpNode) os1[0];
		super.Destroy();
	}

	/**
	 * Operands are cast to Number and widened to double, so a String or Boolean operand throws
	 * ClassCastException. Ordinal 9 negates Left alone. Division by zero gives Infinity or NaN
	 * rather than an exception, and unmatched ordinals return null.
	 */
	public static final Object mathFunctions($SBExprEval$$_fpc_nestedvars$229 fpcdepvar) {
		Object result;
		result = null;
		int i_ = fpcdepvar.$self.FOperation.fpcOrdinal();
		if (i_ == 9) {
			fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
			result = Double.valueOf(-fpcdepvar.DL);
		}
		else if (i_ == 11) {
			fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
			fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
			result = Double.valueOf(fpcdepvar.DL - fpcdepvar.DR);
		}
		else if (i_ == 12) {
			fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
			fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
			result = Double.valueOf(fpcdepvar.DR * fpcdepvar.DL);
		}
		else if (i_ == 13) {
			fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
			fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
			result = Double.valueOf(fpcdepvar.DL / fpcdepvar.DR);
		}
		else if (i_ == 14) {
			fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
			fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
			// Both operands are rounded before the remainder, so 7.6 and 2.4 become 8 and 2 and
			// the result is 0.0.
			result = Double.valueOf((double) (system.fpc_round_real(fpcdepvar.DL) % system.fpc_round_real(fpcdepvar.DR)));
		}
		return result;
	}

	public static final Object boolFunctions($SBExprEval$$_fpc_nestedvars$229 fpcdepvar) {
		Object result;
		result = null;
		int i_1 = fpcdepvar.$self.FOperation.fpcOrdinal();
		if (i_1 == 0) {
			try {
				// Two Numbers compare as numbers, as the ordering operators do; anything else as Strings.
				if (fpcdepvar.Left instanceof Number && fpcdepvar.Right instanceof Number) {
					fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
					fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
					result = Boolean.valueOf(fpcdepvar.DL == fpcdepvar.DR);
				}
				else {
					fpcdepvar.SL = (String)fpcdepvar.Left;
					fpcdepvar.SR = (String)fpcdepvar.Right;
					result = Boolean.valueOf(system.fpc_unicodestr_compare_equal(fpcdepvar.SL, fpcdepvar.SR) == 0);
				}
			}
			catch (Exception e) {
				// A failed cast, such as a Number compared with a String, counts as not equal
				// unless the handler asks for a rethrow; inequality below falls back to true the
				// same way.
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				result = Boolean.valueOf(false);
			}
		}
		else if (i_1 == 1) {
			try {
				if (fpcdepvar.Left instanceof Number && fpcdepvar.Right instanceof Number) {
					fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
					fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
					result = Boolean.valueOf(fpcdepvar.DL != fpcdepvar.DR);
				}
				else {
					fpcdepvar.SL = (String)fpcdepvar.Left;
					fpcdepvar.SR = (String)fpcdepvar.Right;
					result = Boolean.valueOf(system.fpc_unicodestr_compare_equal(fpcdepvar.SL, fpcdepvar.SR) != 0);
				}
			}
			catch (Exception e) {
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				result = Boolean.valueOf(true);
			}
		}
		else if (i_1 == 2) {
			// The numeric path runs when either operand is not a String, so only two Strings
			// compare as text, and a String against a Number fails in the Number cast. The negated
			// test makes NaN yield true: for 1 and NaN, !(NaN > 1) is true.
			if ((!(fpcdepvar.Left instanceof String) || !(fpcdepvar.Right instanceof String))) {
				fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
				fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
				result = Boolean.valueOf(!(fpcdepvar.DR > fpcdepvar.DL));
			}
			else {
				fpcdepvar.SL = (String)fpcdepvar.Left;
				fpcdepvar.SR = (String)fpcdepvar.Right;
				result = Boolean.valueOf(system.fpc_unicodestr_compare(fpcdepvar.SL, fpcdepvar.SR) >= 0);
			}
		}
		else if (i_1 == 3) {
			if ((!(fpcdepvar.Left instanceof String) || !(fpcdepvar.Right instanceof String))) {
				fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
				fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
				result = Boolean.valueOf(!(fpcdepvar.DR < fpcdepvar.DL));
			}
			else {
				fpcdepvar.SL = (String)fpcdepvar.Left;
				fpcdepvar.SR = (String)fpcdepvar.Right;
				result = Boolean.valueOf(system.fpc_unicodestr_compare(fpcdepvar.SL, fpcdepvar.SR) <= 0);
			}
		}
		else if (i_1 == 4) {
			if ((!(fpcdepvar.Left instanceof String) || !(fpcdepvar.Right instanceof String))) {
				fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
				fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
				// Example: Left 3 and Right 5 give !(5 >= 3), which is false, matching 3 > 5.
				result = Boolean.valueOf(!(fpcdepvar.DR >= fpcdepvar.DL));
			}
			else {
				fpcdepvar.SL = (String)fpcdepvar.Left;
				fpcdepvar.SR = (String)fpcdepvar.Right;
				result = Boolean.valueOf(system.fpc_unicodestr_compare(fpcdepvar.SL, fpcdepvar.SR) > 0);
			}
		}
		else if (i_1 == 5) {
			if ((!(fpcdepvar.Left instanceof String) || !(fpcdepvar.Right instanceof String))) {
				fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
				fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
				result = Boolean.valueOf(!(fpcdepvar.DR <= fpcdepvar.DL));
			}
			else {
				fpcdepvar.SL = (String)fpcdepvar.Left;
				fpcdepvar.SR = (String)fpcdepvar.Right;
				result = Boolean.valueOf(system.fpc_unicodestr_compare(fpcdepvar.SL, fpcdepvar.SR) < 0);
			}
		}
		else if (i_1 == 6) {
			fpcdepvar.BL = ((Boolean)fpcdepvar.Left).booleanValue();
			result = Boolean.valueOf(!fpcdepvar.BL);
		}
		return result;
	}

	@Override
	public Object getValue()
    {
		// Each call gets its own frame holding this node, both operands and the scratch values, so
		// recursive evaluation of children never shares state.
		$SBExprEval$$_fpc_nestedvars$229 fpcdepvar = new $SBExprEval$$_fpc_nestedvars$229();
		Object Result;
		Result = null;
		fpcdepvar.$self = this;
		// The left child is always evaluated first, even for ordinals 7 and 8.
		fpcdepvar.Left = fpcdepvar.$self.FLeft.getValue();
		// unsigned test for ordinals 7 and 8: these short-circuit and evaluate the right operand themselves
		if ((fpcdepvar.$self.FRight == null
			|| (((fpcdepvar.$self.FOperation.fpcOrdinal() - 7) ^ 0x80000000) < -2147483646)))
			fpcdepvar.Right = null;
		else
			fpcdepvar.Right = fpcdepvar.$self.FRight.getValue();
		int i_ = fpcdepvar.$self.FOperation.fpcOrdinal();
		if (i_ >= 0 && i_ <= 6)
			Result = boolFunctions(fpcdepvar);
		else if (i_ == 7) {
			// This is an identity test against the cached Boolean false, and when it holds the
			// right child is never evaluated. Otherwise the right child's value is returned as is,
			// not converted to Boolean, and with no right child the result stays null.
			if ((Boolean.valueOf(false) == fpcdepvar.Left))
				Result = Boolean.valueOf(false);
			else if ((fpcdepvar.$self.FRight != null))
				Result = fpcdepvar.$self.FRight.getValue();
		}
		else if (i_ == 8) {
			if ((Boolean.valueOf(true) == fpcdepvar.Left))
				Result = Boolean.valueOf(true);
			else if ((fpcdepvar.$self.FRight != null))
				Result = fpcdepvar.$self.FRight.getValue();
		}
		else if (i_ == 10) {
			// Two Strings are concatenated. Every other mix is added as doubles, so "a" plus 1
			// throws ClassCastException in the Number cast.
			if ((! (fpcdepvar.Left instanceof String) || !(fpcdepvar.Right instanceof String))) {
				fpcdepvar.DL = ((Number)fpcdepvar.Left).doubleValue();
				fpcdepvar.DR = ((Number)fpcdepvar.Right).doubleValue();
				Result = Double.valueOf(fpcdepvar.DR + fpcdepvar.DL);
			}
			else {
				fpcdepvar.SL = (String)fpcdepvar.Left;
				fpcdepvar.SR = (String)fpcdepvar.Right;
				String[] concat = new String[] { "" };
				system.fpc_unicodestr_concat(concat, fpcdepvar.SL, fpcdepvar.SR);
				Result = concat[0];
			}
		}
		else if (i_ == 9 || (i_ >= 11 && i_ <= 14))
			Result = mathFunctions(fpcdepvar);
		else if (i_ == 15) {
			// Unlike ordinal 10, this always concatenates and casts both operands to String, so a
			// Number operand throws ClassCastException.
			fpcdepvar.SL = (String)fpcdepvar.Left;
			fpcdepvar.SR = (String)fpcdepvar.Right;
			String[] concat = new String[] { "" };
			system.fpc_unicodestr_concat(concat, fpcdepvar.SL, fpcdepvar.SR);
			Result = concat[0];
		}
		return Result;
    }

	public TElExprOperation getOperation()
    {
     TElExprOperation result =TElExprOperation.opEQ;
     result = FOperation;
     return result;
    }

   public void setOperation(TElExprOperation __fpc_newval__)
    {
      FOperation = __fpc_newval__;
    }

    public TElCustomExpNode getLeft()
    {
     TElCustomExpNode result = null;
     result = FLeft;
     return result;
    }

    /**
     * Replaces the child without freeing the previous one; only Destroy frees children.
     */
    public void setLeft(TElCustomExpNode __fpc_newval__)
    {
      FLeft = __fpc_newval__;
    }

    public TElCustomExpNode getRight()
    {
     TElCustomExpNode result = null;
     result = FRight;
     return result;
    }

    public void setRight(TElCustomExpNode __fpc_newval__)
    {
      FRight = __fpc_newval__;
    }

	public static void fpc_init_typed_consts_helper()
	{
	}

   static
     {
       fpc_init_typed_consts_helper();
     }
  }
