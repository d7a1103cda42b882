/*
 * Posted to run after an answer is picked, this checks that answer. It reads both operands from
 * the owner dialog's text views and compares their sum with expected. On a match it dismisses the
 * dialog and calls onCorrect. Otherwise it calls collectFormula and starts the wrong animator.
 */
package game.ui;

import android.animation.ObjectAnimator;
import android.widget.TextView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedVerifier implements Runnable {
   public final KidsLockDialog owner;
   /**
    * The value of the option the user picked, passed on by ResultClickListener.
    */
   public final int expected;
   public DelayedVerifier(KidsLockDialog owner, int expected) {
       this.owner = owner;
       this.expected = expected;
   }
   @Override
    public final void run() {
       Intrinsics.checkNotNullParameter(this.owner , "this$0");
       TextView t1 = this.owner.leftOpText;
       if(t1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("leftOpText");
            throw null;
       }
       // parseInt throws NumberFormatException if the text is not a plain integer.
       int left = Integer.parseInt(t1.getText().toString());
       t1 = this.owner.rightOpText;
       if(t1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rightOpText");
            throw null;
       }
       int right = Integer.parseInt(t1.getText().toString());

       // For example, left 3 and right 4 give 7, so an expected of 7 takes the correct branch and
       // an expected of 8 takes the else branch.
       boolean corrcet = left + right == this.expected;
       if(corrcet) {
           Object t = null;
           // A throwable from dismiss is caught here, so onCorrect is still invoked.
           try {
               this.owner.dismiss();
           } catch(Throwable tt) {
               t = ResultKt.createFailure(tt);
           }
          Function0<Unit> onCorrect = this.owner.getOnCorrect();
           if(onCorrect != null) {
               onCorrect.invoke();
               return;
           }
       }
       else {
           // Options stay unclickable on this path; the wrong animator is started right after
           // collectFormula.
           this.owner.collectFormula();
           this.owner.getWrongAnimator().start();

       }
    }
}
