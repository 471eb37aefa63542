/*
 * Lets the user pick a game time from four preset buttons or a typed number, and returns it to the
 * caller as an activity result. Tapping a preset highlights that button, empties the custom field
 * and stores the preset's Times value in timeValue. Focusing the custom field removes the
 * highlights. On OK, any non-empty custom text replaces timeValue. A positive value is returned
 * under the TIME extra with RESULT_OK; otherwise RESULT_CANCELED is returned with no extra, and
 * the activity finishes either way.
 */
package com.jallenex.curlclock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TimeChooserActivity extends AppCompatActivity implements View.OnClickListener {

    protected static final String TIME = "time";
    /**
     * The chosen time. It stays 0 until a preset is tapped or custom text is parsed, and on OK a
     * value of zero or less means cancel.
     */
    private int timeValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_chooser);
        
        Button btn = findViewById(R.id.ten_ends_button);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        btn = findViewById(R.id.eight_ends_button);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        btn = findViewById(R.id.wheelchair_button);
        if (btn != null) {
            btn.setOnClickListener(this);
        }
        btn = findViewById(R.id.mixed_doubles_button);
        if (btn != null) {
            btn.setOnClickListener(this);
        }

        btn = findViewById(R.id.ok_button);
        if (btn != null) {
            btn.setOnClickListener(this);
        }

        TextView edit = findViewById(R.id.custom_time);
        if (edit != null) {
            // Focusing the custom field clears every button highlight, so a preset and a typed
            // value never both look chosen.
            edit.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    setSelectedColor(0);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ten_ends_button:
                setSelectedColor(v.getId());
                clearCustomTime();
                timeValue = Times.TEN_ENDS;
                break;
            case R.id.eight_ends_button:
                setSelectedColor(v.getId());
                clearCustomTime();
                timeValue = Times.EIGHT_ENDS;
                break;
            case R.id.wheelchair_button:
                setSelectedColor(v.getId());
                clearCustomTime();
                timeValue = Times.WHEELCHAIR;
                break;
            case R.id.mixed_doubles_button:
                setSelectedColor(v.getId());
                clearCustomTime();
                timeValue = Times.MIXED_DOUBLES;
                break;
            case R.id.ok_button:
                handleOk();
                break;
            // Taps from any other view change nothing.
            default:
        }
    }

    private void clearCustomTime() {
        EditText edit = findViewById(R.id.custom_time);
        if (edit != null) {
            edit.setText("");
            // Dropping focus means the next tap in the field fires the focus listener again and
            // clears the highlight that was just set.
            edit.clearFocus();
        }
    }

    private void handleOk() {
        // Custom text is read first, so it wins over an earlier preset tap: tapping eight ends
        // (32) and then typing 15 returns 15.
        setCustomTimeValue();

        int result = RESULT_CANCELED;
        Intent replyIntent = new Intent();
        // Unparseable text (set to 0) or a typed value such as -5 lands here as RESULT_CANCELED.
        if (timeValue > 0)
        {
            replyIntent.putExtra(TIME, timeValue);
            result = RESULT_OK;
        }

        setResult(result, replyIntent);
        finish();
    }

    // Set the custom time as the selected time. The user may have entered a time
    // in a text field (instead of clicking one of the buttons).
    private void setCustomTimeValue() {
        EditText edit = findViewById(R.id.custom_time);
        if (edit != null) {
            Editable e = edit.getText();
            if (e != null) {
                String value = e.toString();
                // Empty text leaves timeValue as the last preset, so tapping a preset, then
                // focusing the empty field and pressing OK still returns that preset.
                if (!value.isEmpty()) {
                    // Text that is not a plain int, such as a number too large for one, and a
                    // negative value fall through to RESULT_CANCELED.
                    try {
                        timeValue = Integer.parseInt(value);
                    } catch (NumberFormatException ex) {
                        timeValue = 0;
                    }
                }
            }
        }
    }

    /**
     * Resets all four preset buttons to the base color and then highlights the button with the
     * given id. The id > 0 check lets callers pass 0 to highlight none.
     */
    private void setSelectedColor(int id) {

        int origBackgroundColor = Color.parseColor("#0083af");
        int preSelectedBackgroundColor = Color.parseColor("#01aacc");

        // Initialize all buttons to the original background color
        View button = findViewById(R.id.ten_ends_button);
        button.setBackgroundColor(origBackgroundColor);

        button = findViewById(R.id.eight_ends_button);
        button.setBackgroundColor(origBackgroundColor);

        button = findViewById(R.id.wheelchair_button);
        button.setBackgroundColor(origBackgroundColor);

        button = findViewById(R.id.mixed_doubles_button);
        button.setBackgroundColor(origBackgroundColor);

        // Update the pre-selected button to be the new background color
        if (id > 0) {
            button = findViewById(id);
            if (button != null) {
                button.setBackgroundColor(preSelectedBackgroundColor);
            }
        }
    }
}
