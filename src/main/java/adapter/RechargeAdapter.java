/*
 * Binds each RechargeInformation of the given list to a row of the recharge layout, reusing a
 * recycled row when the list offers one. A row shows the coin count followed by the mine_syb text,
 * then the description, then the cash after a yuan sign. A tap on that price hands the row's
 * option to the PayClickListener, which must be non-null because it is called without a check.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.payment.activity.entity.RechargeInformation;

import java.util.List;

/**
 * The recharge options: each row shows the coins and the description, and its pay button (the
 * price) starts paying for it.
 */
public class RechargeAdapter extends BaseAdapter {

    public interface PayClickListener {
        void startPay(RechargeInformation rechargeInformation);
    }

    private final Context context;
    private final List<RechargeInformation> options;
    private final PayClickListener listener;

    public RechargeAdapter(Context context, List<RechargeInformation> options, PayClickListener listener) {
        this.context = context;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public RechargeInformation getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ydy_live_recharge_item, parent, false);
        }
        final RechargeInformation option = getItem(position);
        ((TextView) convertView.findViewById(R.id.recharge_syb))
                .setText(option.getSybCount() + context.getString(R.string.mine_syb));
        ((TextView) convertView.findViewById(R.id.recharge_description)).setText(option.getDescription());
        TextView pay = (TextView) convertView.findViewById(R.id.recharge_pay);
        // A cash of 6 shows as ¥6, since the value is joined in its string form.
        pay.setText("¥" + option.getCash());
        // The listener is set again on every bind, so a recycled row pays for the option it now
        // shows and not the one it was first made for.
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.startPay(option);
            }
        });
        return convertView;
    }
}
