package game.ui;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import flowlimit.q_2;

import ib.l_2;

import rb.a_2;

import sb.i_2;

/**
 * Runs after the delay and checks whether the two shown operands add up to the chosen value.
 */
public final class DelayedVerifier implements Runnable {
   public final KidsLockDialog owner;
   public final int expected;
   public DelayedVerifier(KidsLockDialog owner, int expected) {
       this.owner = owner;
       this.expected = expected;
   }
   @Override
    public final void run() {
       i_2.f(this.owner , "this$0");
       TextView t1 = this.owner.leftOperandText;
       if(t1 == null) {
            i_2.k("leftOpText");
            throw null;
       }
       // parseInt throws NumberFormatException if the text is not an integer.
       int left = Integer.parseInt(t1.getText().toString());
       t1 = this.owner.rightOperandText;
       if(t1 == null) {
            i_2.k("rightOpText");
            throw null;
       }
       int right = Integer.parseInt(t1.getText().toString());

       // For example, operands 3 and 4 with expected 7 count as correct.
       boolean corrcet = left + right == this.expected;
       if(corrcet) {
           Object t = null;
           // A failure while dismissing is caught, so onCorrect still runs.
           try {
               this.owner.dismiss();
               l_2 unit = l_2.a;
           } catch(Throwable tt) {
               t = q_2.f(tt);
           }
          a_2<l_2> onCorrect = this.owner.onCorrect;
           if(onCorrect != null) {
               onCorrect.j();
               return;
           }
       }
       else {
           // A wrong answer brings a new problem and a shake. The options stay disabled until the
           // shake ends.
           this.owner.generateProblem();
           ((ObjectAnimator) this.owner.shakeAnimator.getValue()).start();

       }
    }
}
