package melnenix.TestModule.Interfaces;

import android.view.ViewGroup;

import melnenix.TestModule.Model.Exceptions.QSTestException;

/**
 * Testers that display something (web page, video) get the layout to draw into from the
 * scenario runner.
 */
public interface QSUIITesterDelegate {
    /**
     * Throws QSTestException when the tester cannot draw into the given layout.
     */
    void setEmbeddedLayout(ViewGroup layout) throws QSTestException;
}
