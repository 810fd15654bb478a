/*
 * Lists the stored flight records and lets the user delete them. onCreate creates the FlightDao
 * before initView, because initView loads every record through it. The loaded list is handed by
 * reference to the adapter, so removing an entry from data and calling notifyDataSetChanged is how
 * a row leaves the screen. Tapping a row opens a one-item dialog that deletes that record from
 * storage and from the list. The back control opens ControlActivity and finishes this screen.
 */
package com.valdelix.macrochip.sj.gps.pro.flightRecord.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelix.macrochip.sj.gps.pro.R;
import com.valdelix.macrochip.sj.gps.pro.activity.ControlActivity;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.dao.FlightDao;
import com.valdelix.macrochip.sj.gps.pro.flightRecord.model.FlightBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity {

    private ImageView backIv;
    private ListView contentLv;
    private List<FlightBean> data;
    private MyAdapter myAdapter;
    private FlightDao flightDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flight_main);
        // Must come before initView, which calls flightDao.getAll().
        flightDao = new FlightDao(this);
        initView();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.back_tv);

        contentLv = findViewById(R.id.content_lv);
        data = flightDao.getAll();
        myAdapter = new MyAdapter(this,data);
        contentLv.setAdapter(myAdapter);
    }

    private void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back by starting ControlActivity explicitly, then finishing this activity.
                startActivity(new Intent(MainActivity.this, ControlActivity.class));
                finish();
            }
        });

        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // There is only one item, so the callback ignores which and any choice deletes.
                String[] items = new String[]{"删除"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The record is removed from storage first, then from the list the adapter
                        // shares, and only then is the adapter told to redraw.
                        FlightBean flightBean = data.get(position);
                        if (flightBean !=null){
                            flightDao.delete(flightBean);
                            data.remove(flightBean);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
                AlertDialog mAlertDialog = builder.create();
                // Back or a tap outside closes the dialog without deleting anything.
                mAlertDialog.setCancelable(true);
                mAlertDialog.setCanceledOnTouchOutside(true);
                mAlertDialog.show();
            }
        });
    }


    /**
     * The adapter reads the same list object as the activity's data field, so its count and rows
     * follow any removal there once notifyDataSetChanged is called.
     */
    private class MyAdapter extends BaseAdapter {
        private List<FlightBean> data;

        private LayoutInflater mInflater;


        public MyAdapter(Context context,List<FlightBean> data) {
            this.data = data;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Nothing in this file reads item ids.
            return 0;
        }

        private String dateTransition(long date){
            // A new formatter is built on each call. The pattern puts the date on the first line
            // and hours:minutes on the second, in the device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd\nHH:mm");
            return simpleDateFormat.format(new Date(date));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A row is inflated, and its four TextViews cached in a ViewHolder tag, only when the
            // list offers no recycled view. Otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_flight, null);
                holder.dateTv = convertView.findViewById(R.id.date_tv);
                holder.distanceTv = convertView.findViewById(R.id.distance_tv);
                holder.speedTv = convertView.findViewById(R.id.speed_tv);
                holder.altitudeTv = convertView.findViewById(R.id.altitude_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FlightBean flightBean = data.get(position);
            holder.dateTv.setText(dateTransition(flightBean.getDate()));
            // Values are shown through plain string concatenation with a unit suffix and no
            // rounding or formatting.
            holder.distanceTv.setText(flightBean.getDistance()+"m");
            holder.speedTv.setText(flightBean.getSpeed()+"m/s");
            holder.altitudeTv.setText(flightBean.getAltitude()+"m");
            return convertView;
        }
    }

    /**
     * Holds a row's four TextViews so that recycled rows skip findViewById.
     */
    private final class ViewHolder {
        private TextView dateTv;
        private TextView distanceTv;
        private TextView speedTv;
        private TextView altitudeTv;
    }
}
