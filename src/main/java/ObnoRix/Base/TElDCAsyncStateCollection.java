/*
 * Holds an ordered list of asynchronous state objects plus a byte array of user data, and converts
 * the whole set to and from a node tree and, through that tree, a stream. Saving writes a
 * "UserData" child and a "States" child with one node per state; loading reads the same shape
 * back. When constructed as owner, the collection frees states on remove, clear and Destroy.
 */
package ObnoRix.Base;

public class TElDCAsyncStateCollection extends TSBBaseObject
{
  /**
   * When true, remove, clear and Destroy free the state objects as well as dropping them from the
   * list.
   */
  protected boolean FOwnsObjects;

  protected ArrayList FStates;

  protected byte[] FUserData;

  /**
   * Casts the list item to a state; an out-of-range index fails inside the list access, not here.
   */
  protected final TElDCAsyncState getState(int Index)
  {
    TElDCAsyncState result = null;
    result = (TElDCAsyncState)FStates.getItem(Index);
    return result;
  }

  public final int getCount()
  {
    int unused = 0;
    int result = FStates.getCount();
    return result;
  }

  public final void setUserData(byte[] value)
  {
    FUserData = SBUtils.cloneArray(value);
  }

  public TElDCAsyncStateCollection(boolean OwnsObjects)
  {
    FOwnsObjects = OwnsObjects;
    FStates = new ArrayList();
  }

  @Override
  public void Destroy()
  {
    // Clear runs first so owned states are freed while the list still exists.
    clear();
    Object[] os = new Object[1];
    os[0] = FStates;
    SBUtils.freeAndNil(os);
    FStates = (ArrayList)(os[0]);
    super.Destroy();
  }

  /**
   * With Clone true the list holds State.clone_2() rather than the caller's object; the result is
   * whatever add_2 returns.
   */
  public final int add(TElDCAsyncState State, boolean Clone)
  {
    int unused = 0;
    TElDCAsyncState Cand = null;
    if (!Clone)
      Cand = State;
    else
      Cand = State.clone_2();
    int result = FStates.add_2(Cand);
    return result;
  }

  public final void remove(int Index)
  {
    TElDCAsyncState State = null;
    // The item is read before removeAt so it can still be freed once it is out of the list.
    State = (TElDCAsyncState)FStates.getItem(Index);
    FStates.removeAt(Index);
    if (FOwnsObjects)
    {
      Object[] os = new Object[1];
      os[0] = State;
      SBUtils.freeAndNil(os);
      State = (TElDCAsyncState)(os[0]);
    }
  }

  public final void clear()
  {
    int index = 0;
    TElDCAsyncState State = null;
    if (FOwnsObjects)
    {
      // The loop visits indexes 0 to last: with 3 states, last is 2, index starts at -1 and
      // becomes 0, 1, 2, stopping when it equals last. An empty list skips the loop entirely.
      int last = FStates.getCount() - 1;
      index = 0;
      if (last >= index)
      {
        index--;
        do
        {
          index++;
          State = (TElDCAsyncState)FStates.getItem(index);
          Object[] os = new Object[1];
          os[0] = State;
          SBUtils.freeAndNil(os);
          State = (TElDCAsyncState)(os[0]);
        }
        while (!(last == index));
      }
    }
    // Runs whether or not the collection owns its states.
    FStates.clear();
  }

  public final int findState(byte[] UserData)
  {
    int result = 0;
    int index = 0;
    // Returns the index of the first state whose user data compares equal by content, or -1 when
    // none matches or the list is empty.
    result = -1;
    int last = FStates.getCount() - 1;
    index = 0;
    if (last >= index)
    {
      index--;
      do
      {
        index++;
        if (SBUtils.compareContent(((TElDCAsyncState)FStates.getItem(index)).getUserData(), UserData))
        {
          result = index;
          return result;
        }
      }
      while (!(last == index));
    }
    return result;
  }

  public final void saveToNode(TElDCNode Node)
  {
    int unused = 0;
    int index = 0;
    Object o = null;
    Node.setName("ObnoRixAsyncStateCollection");
    Node.addNode("Type", "StateCollection.Generic");
    // UserData is written with binaryToString, while loadFromNode reads it back with
    // base16DecodeString.
    Node.addNode("UserData", SBUtils.binaryToString(FUserData));
    int Idx = Node.addNode();
    TElDCNode StatesNode = Node.getNode(Idx);
    StatesNode.setName("States");
    // Each state gets its own child node named "ObnoRixAsyncState" and writes its data into that
    // node.
    int lastState = FStates.getCount() - 1;
    index = 0;
    if (lastState >= index)
    {
      index--;
      do
      {
        index++;
        Idx = StatesNode.addNode();
        StatesNode.getNode(Idx).setName("ObnoRixAsyncState");
        ((TElDCAsyncState)FStates.getItem(index)).saveToNode(StatesNode.getNode(Idx));
      }
      while (!(lastState == index));
    }
  }

  /**
   * A temporary node tree is built and written with the given encoding; the finally block frees it
   * even if writing throws.
   */
  public final void saveToStream(TElStream Stream, TElDCEncoding Encoding)
  {
    Object o = null;
    TElDCNode Node = new TElDCNode();
    try
    {
      Node.setName("ObnoRixAsyncStateCollection");
      saveToNode(Node);
      Node.saveToStream(Stream, Encoding);
      int unused = 0;
    }
    finally
    {
      Object[] os = new Object[1];
      os[0] = Node;
      SBUtils.freeAndNil(os);
      Node = (TElDCNode)(os[0]);
    }
  }

  public final void loadFromNode(TElDCNode Node)
  {
    try
    {
      int index = 0;
      int stateIndex = 0;
      TElDCNode StatesNode = null;
      TElDCAsyncState State = null;
      // Node names are lower-cased before comparison, so the name check ignores case. Loaded
      // states are appended to any already held, since nothing clears the list first.
      if (SBUtils.compareStr(SBStrUtils.lowerCase(Node.getName()), "obnorixasyncstatecollection") == 0)
      {
        FUserData = SBEncoding.base16DecodeString(Node.readString("UserData", "", false));
        int last = Node.getNodeCount() - 1;
        index = 0;
        if (last >= index)
        {
          index--;
          do
          {
            index++;
            // Only the first child named "States" is read, because of the break after it.
            if (SBUtils.compareStr(SBStrUtils.lowerCase(Node.getNode(index).getName()), "states") == 0)
            {
              StatesNode = Node.getNode(index);
              int lastState = StatesNode.getNodeCount() - 1;
              stateIndex = 0;
              if (lastState >= stateIndex)
              {
                stateIndex--;
                do
                {
                  stateIndex++;
                  if (SBUtils.compareStr(SBStrUtils.lowerCase(StatesNode.getNode(stateIndex).getName()), "obnorixasyncstate") == 0)
                  {
                    State = new TElDCAsyncState();
                    try
                    {
                      State.loadFromNode(StatesNode.getNode(stateIndex));
                      // A state is added only after it loads without throwing.
                      FStates.add_2(State);
                    }
                    catch(Exception e)
                    {
                      // states that fail to load are dropped unless the handler asks to propagate
                      if (SBUtils.defaultExceptionHandler(e))
                        throw e;
                      else
                      {
                        Object[] os = new Object[1];
                        os[0] = State;
                        SBUtils.freeAndNil(os);
                        State = (TElDCAsyncState)(os[0]);
                      }
                    }
                  }
                }
                while (!(lastState == stateIndex));
              }
              break;
            }
          }
          while (!(last == index));
        }
      }
      else
      {
        // Thrown when the root node has a different name; the outer catch passes it on unchanged.
        throw new EElDCAsyncStateError("Bad asynchronous state format");
      }
    }
    catch (Throwable undeclared$)
    {
      // Any throwable, checked ones included, propagates without being declared.
      throw rethrow$(undeclared$);
    }
  }

  public final void loadFromStream(TElStream Stream, TElDCEncoding Encoding)
  {
    Object o = null;
    TElDCNode Node = new TElDCNode();
    try
    {
      Node.loadFromStream(Stream, 0, Encoding);
      loadFromNode(Node);
      int unused = 0;
    }
    finally
    {
      Object[] os = new Object[1];
      os[0] = Node;
      SBUtils.freeAndNil(os);
      Node = (TElDCNode)(os[0]);
    }
  }

  public byte[] getUserData()
  {
    // Returns the stored field reference itself.
    byte[] result = new byte[0];
    result = FUserData;
    return result;
  }

  public final TElDCAsyncState getStates(int Index)
  {
    Object o = null;
    TElDCAsyncState result = getState(Index);
    return result;
  }

  public TElDCAsyncStateCollection()
  {
    // Leaves FOwnsObjects at its default of false, so states are never freed by this collection.
    FStates = new ArrayList();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  // rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    throw (T)thrown;
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
