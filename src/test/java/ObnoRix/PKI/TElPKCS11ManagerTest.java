package ObnoRix.PKI;

import static org.junit.jupiter.api.Assertions.*;

import ObnoRix.Base.EElLicenseError;
import ObnoRix.Base.TSBBoolean;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.PKCS11Token;

/**
 * Job: TElPKCS11Manager lists, creates, reads and destroys token objects. open() calls the
 * licence check, so the manager is set up behind it: the module and a session opened with the
 * manager's consumer, as open() and openSession() would leave them.
 */
class TElPKCS11ManagerTest
{
  final PKCS11SessionFixture fx = new PKCS11SessionFixture();
  final TElPKCS11Manager m = new TElPKCS11Manager();

  TElPKCS11Manager opened()
  {
    m.FModule = fx.module;
    m.FSession = fx.open(false, m.FPKCS11Consumer);
    m.FSession.getSlot().addConsumer(m.FPKCS11Consumer);
    m.FOpened = true;
    return m;
  }

  @AfterEach
  void done()
  {
    if (m.FOpened)
      m.closeSession(); // detaches the consumer and closes the session; the fixture unloads the module
    m.FOpened = false;
    fx.close();
  }

  static TElPKCS11ManagerDataObject findData(TElPKCS11Manager M, String Label)
  {
    for (int i = 0; i < M.getCount(); i++)
      if (M.getObject(i) instanceof TElPKCS11ManagerDataObject && Label.equals(M.getObject(i).getLabel_()))
        return (TElPKCS11ManagerDataObject) M.getObject(i);
    return null;
  }

  @Test
  void addsListsReadsAndRemovesDataObjects()
  {
    opened();
    TElPKCS11ManagerDataObject d = new TElPKCS11ManagerDataObject(m);
    d.setLabel_("settings");
    d.setApplication("demo app");
    d.setValue(new byte[] {4, 5, 6});
    assertTrue(m.addObject(d));
    assertNotEquals(0L, d.getHandle());
    assertEquals(1, PKCS11Token.objectCount());

    m.refreshObjects();
    TElPKCS11ManagerDataObject read = findData(m, "settings");
    assertNotNull(read);
    assertEquals("demo app", read.getApplication());
    assertArrayEquals(new byte[] {4, 5, 6}, read.getValue());

    m.removeObject(read);
    m.refreshObjects();
    assertNull(findData(m, "settings"));
    assertEquals(0, PKCS11Token.objectCount());
  }

  @Test
  void onlyDataObjectsAreWritten()
  {
    opened();
    assertFalse(m.addObject(new TElPKCS11ManagerCertificateObject(m)));
    assertEquals(0, PKCS11Token.objectCount());
  }

  @Test
  void tokenNotificationsReachTheManagersHandler()
  {
    opened();
    boolean[] seen = {false};
    m.FOnNotification = new TElPKCSNotifyEvent((TElPKCSNotifyEvent.Callback) (Sender, Session, Flag, Abort) ->
    {
      seen[0] = Sender == m && Flag == 1;
      TSBBoolean.assign(true).fpcDeepCopy(Abort);
    });
    // CKN_SURRENDER (0) for the manager's session: the handler asks to abort (1)
    assertEquals(1L, SBPKCS11Base.PKCS11NotifyCallbackEvent.notify(m.FSession.getHandle(), 0L, fx.module));
    assertTrue(seen[0]);
    // other sessions are not the manager's business
    assertEquals(0L, SBPKCS11Base.PKCS11NotifyCallbackEvent.notify(m.FSession.getHandle() + 100, 0L, fx.module));
  }

  @Test
  void aClosedManagerRefusesSessions()
  {
    EPKCS11ManagerError e = assertThrows(EPKCS11ManagerError.class, () -> m.openSession(0, true));
    assertEquals(-1, e.getErrorCode());
  }

  @Test
  void openingNeedsALicence()
  {
    m.setDLLName(PKCS11Token.MODULE_NAME);
    assertThrows(EElLicenseError.class, m::open);
  }
}
