/*
 * Sends software-update and system-restart requests through the OMI handler and turns their
 * responses into callbacks for registered listeners. The constructor takes the handler from the
 * management object and subscribes this object to the two response element ids, so replies come
 * back through processOmiMessage. That method decides success or error only by whether an errCode
 * attribute is present. It then calls the data or the error notifier, which pass the result to
 * every non-null entry in the listener list, in registration order. Listeners must be registered
 * before a reply arrives to receive it.
 */
package com.ralvinix.omilib;

import com.ralvinix.util.UtilSpy;

import java.util.LinkedList;

/**
 * SoftwareManagement Handler class.
 */
public class SoftwareManagementHandler implements OmiMessageInterface
{
  //==========================================================================

  private OmiHandler _omiHandler = null;
  /**
   * Listeners in registration order; duplicates and nulls are accepted, so a listener added twice
   * is called twice per reply.
   */
  private LinkedList<SoftwareManagementDataNotificationInterface> _listenerList =
                               new LinkedList<SoftwareManagementDataNotificationInterface>();

  /**
   * SoftwareManagement listener.
   */
  public interface SoftwareManagementDataNotificationInterface
  {
    /**
     * Process an information notification.
    */
   public void processDataNotification(DataNotificationEnum dataNotificationId);

   /**
    * Process an error notification.
   */
   public void processErrorNotification(DataNotificationEnum dataNotificationId, OmiMessage omiMessage);
  }

  //==========================================================================

  /**
   * Constructor.
   *
   * @param omiManagement Management object providing the OMI handler.
   */
  public SoftwareManagementHandler(OmiManagement omiManagement)
  {
    // The handler is fetched once here and reused by both send methods.
    _omiHandler = omiManagement.getOmiHandler();

    // Register with OmiMessage for software management message responses.
    OmiMessage.elemIds.SoftwareUpdateResp.registerDataNotificationListener(this);
    // Without these registrations no response reaches processOmiMessage, and listeners would never
    // be notified.
    OmiMessage.elemIds.SystemRestartResp.registerDataNotificationListener(this);
  }

  //--------------------------------------------------------------------------

  /**
   * Send out SoftwareUpdate message.
   */
  public void sendSoftwareUpdate()
  {
    OmiMessage omiMessage = new OmiMessage(OmiMessage.elemIds.SoftwareUpdate);
    _omiHandler.sendOmiMessage(omiMessage);
  }

  //--------------------------------------------------------------------------

  /**
   * Send out SystemRestart message.
   */
  public void sendSystemRestart(boolean resetDB)
  {
    OmiMessage omiMessage = new OmiMessage(OmiMessage.elemIds.SystemRestart);
    // The resetDB flag travels as a named attribute of the SystemRestart message.
    omiMessage.addAttrib(OmiMessage.attribIds.resetDB.name(), resetDB);
    _omiHandler.sendOmiMessage(omiMessage);
  }

  //==========================================================================

  @Override
  public void processOmiMessage(OmiMessage omiMessage)
  {
    Object errorContext = null;

    switch(omiMessage.id)
    {

      case SoftwareUpdateResp:
        // Any non-null errCode value, whatever it is, selects the error path; only an absent
        // attribute counts as success.
        errorContext = omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name());
        if (errorContext != null)
        {
          UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Handler Received SoftwareUpdateResp error");
          // The whole response message is passed on so listeners can read the error details
          // themselves.
          GenerateErrorNotification(DataNotificationEnum.SOFTWARE_UPDATE, omiMessage);
        }
        else
        {
          UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Handler Received SoftwareUpdateResp success");
          GenerateDataNotification(DataNotificationEnum.SOFTWARE_UPDATE);
        }
        break;

      case SystemRestartResp:
        errorContext = omiMessage.getAttribVal(OmiMessage.attribIds.errCode.name());
        if (errorContext != null)
        {
          UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Handler Received SystemRestartResp error");
          GenerateErrorNotification(DataNotificationEnum.SYSTEM_RESTART, omiMessage);
        }
        else
        {
          UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Handler Received SystemRestartResp success");
          GenerateDataNotification(DataNotificationEnum.SYSTEM_RESTART);
        }
        break;

      // Messages with any other id are ignored without notification.
      default:
        break;
    }
  }

  //==========================================================================

  public void registerDataNotificationListener(SoftwareManagementDataNotificationInterface dataNotificationInterface)
  {
    // No duplicate check is made.
    _listenerList.add(dataNotificationInterface);
  }

  //--------------------------------------------------------------------------

  public void deregisterDataNotificationListener(SoftwareManagementDataNotificationInterface dataNotificationInterface)
  {
    // Removes only the first matching entry, so a listener registered twice stays registered once.
    _listenerList.remove(dataNotificationInterface);
  }

  //--------------------------------------------------------------------------

  private void GenerateDataNotification(DataNotificationEnum dataNotificationId)
  {
    // An empty list only logs; the loop below then does nothing.
    if (_listenerList.size() == 0)
    {
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating SoftwareManagementHandler notification: No listener");
    }
    // Listeners are called synchronously on the caller's thread. They must not register or
    // deregister during the callback, because changing the LinkedList while it is being iterated
    // makes its iterator throw.
    for (SoftwareManagementDataNotificationInterface iface : _listenerList)
    {
      // Skips null entries that were added through registerDataNotificationListener.
      if (iface != null)
        iface.processDataNotification(dataNotificationId);
    }
  }

  //--------------------------------------------------------------------------

  private void GenerateErrorNotification(DataNotificationEnum dataNotificationId, OmiMessage omiMessage)
  {
    // Same rules as the data notifier, but the error callback also receives the response message.
    if (_listenerList.size() == 0)
    {
      UtilSpy.spyOut(UtilSpy.SpyIdEnum.OMI_MSG, this, "Generating SoftwareManagementHandler error notification: No listener");
    }
    for (SoftwareManagementDataNotificationInterface iface : _listenerList)
    {
      if (iface != null)
        iface.processErrorNotification(dataNotificationId, omiMessage);
    }
  }

  //==========================================================================

}
