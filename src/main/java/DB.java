/*
 * Process-wide message bus that routes DBM messages by destination name to registered DBM_SINK
 * objects and to a NativeDBR router loaded through a custom class loader. currentDB hands out the
 * single instance, and reset has to run before messages flow, since it loads the router that
 * resolveMessage and isRegistered query. Posting resolves destinations at once, queues the message
 * and schedules run on the Swing event thread, which drains the queue and delivers to each
 * resolved sink. sendMessage processes inline on that thread and otherwise blocks until run has
 * processed and notified the message.
 */
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class DB
    implements Runnable {

  //synchronized access to m_sinks and m_messages!
  private HashMap m_sinks = new HashMap(); //k-name, v-HashSet(sinks)
  private Vector m_messages = new Vector();
  private static DB m_this;
  /**
   * postDiscardableMessage drops messages once more than this many are queued.
   */
  private static int DISCARD_LIMIT = 10;
  /**
   * Mirror of the queue size, updated each time the queue changes under its lock.
   */
  private int m_messageCount = 0;
  /**
   * Turned off for good the first time a caller name cannot be produced.
   */
  private static boolean m_showCaller = true;

  private NativeDBR m_dbr;
  /**
   * Creates the instance lazily without loading the router; cleanup clears it so the next call
   * builds a new DB.
   */
  public static synchronized DB currentDB() {
    if (m_this == null) {
      m_this = new DB();
    }
    return m_this;
  }

  private DB() {
  }

  public static String getCaller() {
    if (m_showCaller) {
      try {
        // With a null argument list, reflection looks up the no-argument getStackTrace.
        Method m = Thread.class.getMethod("getStackTrace", null);
        if (MySystem.IsJVM1_3() || m == null) {
          //jdk1.3 do not have throwable.getStackTrace!
        }
        else {
          Object ret = m.invoke(Thread.currentThread(), null);
          if (ret instanceof StackTraceElement[]) {
            StackTraceElement[] stack = (StackTraceElement[]) ret;
            int i;
            // Finds the DB.getCaller frame and skips two more, past the DB method that called it
            // to that method's caller. Example: frames getStackTrace, DB.getCaller,
            // DB.postMessage, App.start give App.start.
            for (i = 0; i < stack.length; i++) {
              if ("DB".equals(stack[i].getClassName())
                  && "getCaller".equals(stack[i].getMethodName())) {
                i += 2;
                break;
              }
            }
            if (i < stack.length) {
              return stack[i].getClassName() + "." + stack[i].getMethodName();
            }
          }
        }
      } catch (Exception e) {
        DumpMsg("Unable to determine caller:" + e);
      }
      // Reached on every path that did not return a name, so lookups stop after the first failure.
      m_showCaller = false;
    }
    return "";
  }

  public void register(String name, DBM_SINK sink) {
    DumpMsg("register," + getCaller() + " name=" + name + ",sink=" + sink);
    Object value;
    // The set ignores a repeated register of the same sink under the same name.
    synchronized (m_sinks) {
      value = m_sinks.get(name);
      if (value == null) {
        value = new HashSet();
        m_sinks.put(name, value);
      }
      ( (HashSet) value).add(sink);
    }

  }

  public boolean isRegistered(String name) {
    // False for a name whose sink set has been emptied, as resolveMessage finds no route to it.
    HashSet sinks = (HashSet) m_sinks.get(name);
    if (sinks != null && !sinks.isEmpty()) {
      return true;
    }
    if (this.m_dbr.hasRouteTo(name)) {
      return true;
    }
    return false;
  }

  public void unregister(String name, DBM_SINK sink) {
    DumpMsg("unregister," + getCaller() + " name=" + name + ",sink=" + sink);
    synchronized (m_sinks) {
      // A null name removes the sink from every name; a null sink only logs.
      if (sink == null) {
        DumpMsg("ERROR,unregister error,sink=null,name=" +
                name);
      }
      else if (name == null) {
        Iterator itr = m_sinks.values().iterator();
        while (itr.hasNext()) {
          Object v = itr.next();
          ( (HashSet) v).remove(sink);
        }
      }
      else {
        Object value = m_sinks.get(name);
        if (value != null) {
          ( (HashSet) value).remove(sink);
        }
      }
    }
  }

  //clean up this db data.
  public void cleanup() {
    // Drains the remaining messages on the calling thread before the router goes away.
    run(); //run once to handle the remaining messages.
    if (m_this != null) {
      // m_dbr is still set at this point, so reset clears sinks and queue but loads nothing.
      m_this.reset();
      m_this = null;
    }
    m_dbr.deleteInstance();
    m_dbr = null;
  }

  public void reset() {
    String keys = "";
    for (Iterator itr = m_sinks.keySet().iterator(); itr.hasNext(); ) {
      keys += (String) itr.next() + ",";
    }
    if (keys.length() > 0) {
      DumpMsg("Keys remain in DB:" + keys);
    }
    m_sinks.clear();
    m_messages.removeAllElements();

    if (m_dbr == null) {
      //load and construct NativeDBR, up to three attempts.
      int nCount = 0;
      // Keeps the first instance whose library loaded; the third instance is kept even if it did
      // not load, and if every attempt threw, m_dbr stays null.
      while (nCount < 3) {
        MyClassLoader2 loader = new MyClassLoader2(this.getClass().getClassLoader(), MySystem.GetProductHome());
        try {
          m_dbr = (NativeDBR) loader.loadClass("DBR").newInstance();
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        nCount++;
        if (m_dbr != null && (m_dbr.libLoaded() || nCount >= 3)) {
          return;
        }
        if (nCount < 3) {
          // Drops the failed instance and its loader, then collects garbage before retrying with a
          // fresh loader.
          m_dbr = null;
          loader = null;
          MySystem.gc();
        }
      }
    }
  }

  /*
   * find if the sink exists
   */
  public boolean isSinkExist(Object sink) {
    // The router counts as existing without a lookup; any other sink is searched for in every
    // name's set.
    if (sink instanceof NativeDBR) {
      return true;
    }
    synchronized (m_sinks) {
      for (Iterator itr = m_sinks.values().iterator(); itr.hasNext(); ) {
        HashSet sinks = (HashSet) itr.next();
        if (sinks.contains(sink)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean resolveMessage(DBM message) {
    if (message == null) {
      new Exception("null message").printStackTrace();
      return false;
    }
    Iterator itr = message.getDestination();
    if (!itr.hasNext()) {
      new Exception("message without destination").printStackTrace();
      return false;
    }
    //we need to remove duplicate sinks since we may get the same sink from both locale sinks
    //as well as dbr.
    HashSet resolvedDest = new HashSet();
    while (itr.hasNext()) {
      String dest = (String) itr.next();
      synchronized (m_sinks) {
        HashSet sinks = (HashSet) m_sinks.get(dest);
        if (sinks != null && !sinks.isEmpty()) {
          for (Iterator sink = sinks.iterator(); sink.hasNext(); ) {
            resolvedDest.add(sink.next());
          }
        }
      }
      if (this.m_dbr.hasRouteTo(dest)) {
        resolvedDest.add(this.m_dbr);
      }

      // Tests the set built so far, so an unroutable name is logged only while no earlier name has
      // resolved.
      if (resolvedDest.isEmpty()) {
        DumpMsg("resolveMessage,can not find route to:" + dest);
      }
    }
    // Resolution fails only when no destination at all resolved.
    if (resolvedDest.isEmpty()) {
      return false;
    }
    message.setResolvedDestination(resolvedDest);
    return true;
  }

  public void postDiscardableMessage(DBM message) {
    // More than 10 queued, so 11 or more, drops the message silently.
    if (m_messageCount > DISCARD_LIMIT) {
      return; //discard this message.
    }
    if (!resolveMessage(message)) {
      return;
    }
    message.setDiscardable(true);
    addToMessageList(message);
  }

  public void postMessage(DBM message) {
    DumpMsg("postMessage," + getCaller() + " " + message);
    if (!resolveMessage(message)) {
      return;
    }
    addToMessageList(message);
  }

  public Object sendMessage(DBM message) {
    DumpMsg("sendmessage," + getCaller() + " " + message);
    if (!resolveMessage(message)) {
      return null;
    }
    // On the event thread the message is processed inline, because waiting there would block the
    // only thread that runs the queue.
    if (SwingUtilities.isEventDispatchThread()) {
      return processMessage(message);
    }
    //AWT thread does not send meesage,
    //so we can just wait here until the message have been processed
    message.setNotified(false);
    addToMessageList(message);
    try {
      synchronized (message) {
        // Loops to ride out spurious wakeups and returns only after run has set the flag.
        while (!message.isNotified()) {
          message.wait();
        }
      }
    } catch (InterruptedException e) {
      DumpMsg("Exception when waiting for message processed:" + e);
      // On interrupt the message stays queued and is still processed later, but this caller gets
      // null instead of its result.
      return null;
    }
    return message.getReturnValue();
  }

  private void addToMessageList(DBM message) {
    synchronized (m_messages) {
      m_messages.addElement(message);
      m_messageCount = m_messages.size();
    }
    // One invokeLater per message; since run drains the whole queue, later invocations may find it
    // empty and return at once.
    SwingUtilities.invokeLater(this);
  }

  public void run() {
    while (true) {
      DBM message = null;
      synchronized (m_messages) {
        if (m_messages.size() <= 0) {
          return;
        }
        message = (DBM) m_messages.elementAt(0);
        m_messages.removeElementAt(0);
        m_messageCount = m_messages.size();
      }
      // Processed outside the queue lock so other threads can keep posting while sinks run; the
      // flag and notifyAll are set under the message's monitor to pair with the wait in
      // sendMessage.
      message.addReturnValue(processMessage(message));
      synchronized (message) {
        message.setNotified(true);
        message.notifyAll();
      }
    }
  }

  private Object processMessage(DBM message) {
    if (!message.isDiscardable()) {
      DumpMsg("processMessage," + message.getID());
    }
    Object ret = null;
    Iterator itr = message.getResolvedDestination();
    if (itr == null) {
      DumpMsg("processMessage, message have not resolved:" +
              message.getID());
      return null;
    }
    // The returned value is the last called sink's result. Example: sinks A and B, neither
    // consuming, A returns x and B returns y, so y is returned; a sink that consumes the message
    // stops delivery to the rest.
    while (itr.hasNext()) {
      DBM_SINK sink = (DBM_SINK) itr.next();
      // Skips sinks unregistered between resolution and delivery.
      if (!this.isSinkExist(sink)) {
        DumpMsg("can not find destination."); //should not happen
        continue;
      }
      // An exception from one sink is printed and delivery moves on to the next.
      try {
        ret = sink.processMessage(message);
      } catch (Exception e) {
        //protect the ring
        e.printStackTrace();
      }
      if (message.isConsumed()) {
        break;
      }
    }
    // Clears the resolution, so the message has to be resolved again before it can be delivered
    // again.
    message.clearResolvedDestination();
    return ret;
  }

  private static void DumpMsg(String sWhat) {
    log.trace("[DB] " + sWhat);
  }

}
