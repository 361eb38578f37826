package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.MonthFragment;

import e.l.a.a.f.l_2;

/**
 * @描述:纵坐标
 */
public class MonthYAxisFormatter extends l_2 {
    public final MonthFragment fragment;
    public MonthYAxisFormatter(MonthFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Truncates toward zero: 12.9 gives "12" and -0.5 gives "0".
     */
    @Override
    public String a(float value) {
        return String.valueOf((int) value);
    }
}
