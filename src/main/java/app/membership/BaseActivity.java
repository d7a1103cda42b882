package app.membership;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A membership screen: shows the layout its subclass names. */
public abstract class BaseActivity extends AppCompatActivity {
    public abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
    }
}
