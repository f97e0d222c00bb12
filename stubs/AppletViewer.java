// Stand-in for the applet host (a browser's Java plug-in or appletviewer), which current JDKs lack.
// It does the host's part only: as <applet code="Cosmo.class" width="550" height="500"> would,
// it creates Cosmo in a window, calls init() and start(), stop() and start() when the window is
// iconified and restored, and stop() and destroy() on closing.

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AppletViewer {

  public static void main(String[] args) {
    final Frame frame = new Frame("Cosmo");
    // Unlike a real applet host, this sets no AppletStub on the applet.
    final Cosmo applet = new Cosmo();
    applet.setPreferredSize(new Dimension(550, 500));
    frame.add(applet);
    frame.pack();
    applet.init();
    applet.start();
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        frame.dispose();
      }
      public void windowIconified(WindowEvent e) {
        applet.stop();
      }
      public void windowDeiconified(WindowEvent e) {
        applet.start();
      }
    });
    frame.setVisible(true);
  }
}
