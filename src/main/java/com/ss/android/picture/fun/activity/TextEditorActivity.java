/*
 * Edits one string passed in through start and returns it together with its index as an OK
 * activity result. Both the edit field's editor action and its dismiss end in saveAndFinish, which
 * reads the field's current text.
 */
package com.ss.android.picture.fun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ss.android.picture.fun.R;
import com.ss.android.picture.fun.widget.DismissListener;
import com.ss.android.picture.fun.widget.ImeCloseEditText;
import com.ss.android.sdk.web.BaseActivity;

public class TextEditorActivity extends BaseActivity {
    private int editIndex;
    private String editedText;
    private final TextView.OnEditorActionListener actionListener = new EditorActionHandler(this);
    private final DismissListener imeListener = new ImeCloseHandler(this);
    private ImeCloseEditText editView;
    
    /**
     * The caller receives extra_text and extra_index in its onActivityResult under the given
     * request code. The index defaults to -1 if the extra is missing.
     */
    public static void start(Activity activity, int requestCode, String text, int index) {
        Intent intent = new Intent(activity, TextEditorActivity.class);
        intent.putExtra("extra_text", text);
        intent.putExtra("extra_index", index);
        activity.startActivityForResult(intent, requestCode);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        editedText = intent.getStringExtra("extra_text");
        editIndex = intent.getIntExtra("extra_index", -1);
        
        editView = (ImeCloseEditText) findViewById(R.id.edit_text);
        editView.setCursorVisible(true);
        editView.setOnEditorActionListener(actionListener);
        editView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editView.setText(editedText);
        // extra_text must be non-null, because its length is read here. The cursor is placed after
        // the last character.
        editView.setSelection(editedText.length());
        editView.setImeCloseListener(imeListener);
    }
    
    final void saveAndFinish() {
        Intent data = new Intent();
        data.putExtra("extra_text", editView.getText().toString());
        data.putExtra("extra_index", editIndex);
        setResult(RESULT_OK, data);
        finish();
        // Called after finish, so the editor closes without an exit animation.
        overridePendingTransition(0, 0);
    }
}
