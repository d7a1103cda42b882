package schedule;

import g.q_2;

import ib.l_2;

import rb.a_2;

import sb.j_2;

public final class ShowDialogAction extends j_2 implements a_2 {
    public final q_2 dialog;

    public ShowDialogAction(androidx.appcompat.app.b_2 dialog) {
        super(0);
        this.dialog = dialog;
    }

    /**
     * Shows the dialog. applyImmersive calls this as its final step.
     */
    @Override
    public final Object j() {
        dialog.show();
        return l_2.a;
    }
}
