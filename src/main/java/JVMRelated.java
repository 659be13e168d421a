/*
 * Makes a borderless top-level window and wraps content-pane calls so callers can treat a JWindow
 * and a JFrame alike. When MySystem.IsJVM1_3() is true it returns a JWindow owned by the given
 * frame. Otherwise it returns an undecorated JFrame that has no owner. Each helper picks its cast
 * with instanceof and does nothing for any other Window type.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JWindow;

public class JVMRelated {
	// 创建全屏幕对话框
	static public Window GetFullScreenWindow(Frame dlg) {
		// The frame argument is used only in the JWindow branch.
		if (MySystem.IsJVM1_3() == true) {
			return new JWindow(dlg);
		} else {
			JFrame frm = new JFrame();
			// Swing requires setUndecorated to be called before the frame becomes displayable, so
			// this must happen before it is packed or shown.
			frm.setUndecorated(true);
			return frm;
		}
	}

	// 全屏幕对话框设置ContentPane
	static public void FullScreenWindowSetContentPane(Window win, Container cp) {
		if (win instanceof JWindow) {
			((JWindow) win).setContentPane(cp);
		} else if (win instanceof JFrame) {
			((JFrame) win).setContentPane(cp);
		}
	}

	// 全屏幕对话框设置ContentPane的布局管理器
	static public void FullScreenWindowSetLayout(Window win,
			LayoutManager layout) {
		if (win instanceof JWindow) {
			((JWindow) win).getContentPane().setLayout(layout);
		} else if (win instanceof JFrame) {
			((JFrame) win).getContentPane().setLayout(layout);
		}
	}

	// 全屏幕对话框的ContentPane add ctrl
	static public void FullScreenWindowAdd(Window win, Component ctrl) {
		if (win instanceof JWindow) {
			((JWindow) win).getContentPane().add(ctrl);
		} else if (win instanceof JFrame) {
			((JFrame) win).getContentPane().add(ctrl);
		}
	}

	// 全屏幕对话框的ContentPane add ctrl（带布局参数）
	static public void FullScreenWindowAdd(Window win, Component ctrl, Object param) {
		if (win instanceof JWindow) {
			((JWindow) win).getContentPane().add(ctrl, param);
		} else if (win instanceof JFrame) {
			((JFrame) win).getContentPane().add(ctrl, param);
		}
	}

	// 全屏幕对话框的ContentPane remove ctrl
	static public void FullScreenWindowRemove(Window win, Component ctrl) {
		if (win instanceof JWindow) {
			((JWindow) win).getContentPane().remove(ctrl);
		} else if (win instanceof JFrame) {
			((JFrame) win).getContentPane().remove(ctrl);
		}
	}
}
