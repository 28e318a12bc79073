/*
 * Reads five radio groups and stops at the first one left unanswered; otherwise it sends the
 * chosen button labels to SaveChecklist.
 */
package com.calverix.digisales;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calverix.tej.R;

/**
 * Five yes/no questions about the dealer's shop, all required, appended by SaveChecklist.
 */
public class DealerCheckList extends DealerForm {
    /**
     * Order matters: the group at index i fills answers[i], the i-th answer handed to
     * SaveChecklist.
     */
    private static final int[] QUESTIONS = {R.id.rg1, R.id.rg2, R.id.rg3, R.id.rg4, R.id.rg5};

    @Override
    int layout() {
        return R.layout.checklist;
    }

    @Override
    String dashboardType() {
        return "Checklist";
    }

    @Override
    String save() {
        String[] answers = new String[QUESTIONS.length];
        for (int i = 0; i < QUESTIONS.length; i++) {
            RadioGroup group = (RadioGroup) findViewById(QUESTIONS[i]);
            // -1 means no button is checked; returning the message makes DealerForm show it and
            // skip the dashboard row.
            if (group.getCheckedRadioButtonId() == -1) {
                return "Please submit the form carefully";
            }
            answers[i] = ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText().toString();
        }
        // Null tells DealerForm the form was accepted, so it records a Checklist row and calls
        // done.
        new SaveChecklist(Customer, Dealer, PhoneNo, DistCode, answers[0], answers[1], answers[2], answers[3], answers[4]).execute();
        return null;
    }
}
