/*
 * Shows how many prints remain, with a hint line whose text and color depend on whether any
 * remain. setRemainingPrintNum uses views found in onCreate, so it has to be called after the
 * dialog has been created, such as after show().
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

public class ResidueDialog extends Dialog {
    private Context context;
    private TextView totalText;
    private TextView hintText;
    public ResidueDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    private void initViews(){
        totalText = findViewById(R.id.tv_print_total);
        hintText = findViewById(R.id.tv_print_text);
    }

    /**
     * Example: 5 shows "5" with u_change_printer_1 in gray_1, and 0 shows u_change_printer_2 in
     * label_text. A negative number shows the count but leaves the hint as it was.
     */
    public void setRemainingPrintNum(int remainingPrintNum){
        totalText.setText(String.valueOf(remainingPrintNum));
        if (remainingPrintNum >0){
            hintText.setText(context.getResources().getString(R.string.u_change_printer_1));
            hintText.setTextColor(context.getResources().getColor(R.color.gray_1));
        }else if (remainingPrintNum == 0){
            hintText.setText(context.getResources().getString(R.string.u_change_printer_2));
            hintText.setTextColor(context.getResources().getColor(R.color.label_text));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_residue);

        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setupWindow(this);

        // Unlike the progress dialogs, a touch outside closes this one.
        setCanceledOnTouchOutside(true);
        initViews();
    }

}
