/*
 * Adapts an AWT component to the message sink interface. processMessage enables, disables, shows
 * or hides the wrapped component on setEnabled and setVisible messages. A Close message drops the
 * component and unregisters the wrapper. The button constructor also posts a fixed message through
 * DB.currentDB() on every click.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

public class DBMS_WRAP implements DBM_SINK {

	public DBMS_WRAP(Component comp) {
		m_component = comp;
	}

	public DBMS_WRAP(AbstractButton ab, DBM msg) {
		this(ab);
		// With a null message no listener is added, so the button posts nothing.
		if (msg != null) {
			m_message = msg;
			ab.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent event) {
					DB.currentDB().postMessage(m_message);
				}
			});
		}
	}

	public Object processMessage(DBM msg) {
		//设置该控件的启用/禁用及显示/隐藏标志
		DumpMsg("processMessage,"+msg);

		// A missing enabled or visible parameter reads as false, which disables or hides the
		// component.
		if (msg.getSubject().equals("setEnabled"))
		{
			//设置该控件的启用/禁用属性
			if (m_component != null)
				m_component.setEnabled(msg.getParameterBoolean("enabled"));
		}
		else if (msg.getSubject().equals("setVisible"))
		{
			//设置该控件的显示/隐藏属性
			if (m_component != null)
				m_component.setVisible(msg.getParameterBoolean("visible"));
		}
		else if (msg.getSubject().equals("Close"))
		{
			m_component = null;
			DB.currentDB().unregister(null, this);
		}
		return null;
	}
	
    private static void DumpMsg(String txt)
    {
		log.trace("[DBMS_WRAP] " + txt);
        return;
    }

	Component m_component;
	DBM m_message = null;
}
