/*
 * Turns a list of WorkingEntity records into list rows, each inflated from one layout and then
 * switched between two sections by the record's action. When the action equals the literal
 * image-text value, the row shows the optional description, the first image from the print string,
 * and the appended comment list. Its comment button opens an AddMyCommnetDialog that is given the
 * shared Handler and that record's id. Any other action shows a fixed arrow icon with the action,
 * branch, date and user name.
 */
package com.obdarex.waiqinbao.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.waiqinbao.R;
import com.obdarex.waiqinbao.dialog.AddMyCommnetDialog;
import com.obdarex.waiqinbao.entity.WorkingEntity;
import com.obdarex.waiqinbao.util.ImageLoaderUtils;
import com.obdarex.waiqinbao.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class WorkingAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports zero rows, so getItem and getView are never asked for a
     * position.
     */
    private ArrayList<WorkingEntity> list;
    /**
     * Not used by the adapter itself; it is only handed to each comment dialog.
     */
    private  Handler handler;
    public WorkingAdapter(Context context, ArrayList<WorkingEntity> list,Handler handler) {
        super();
        this.context = context;
        this.list = list;
        this.handler=handler;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        L.e("TAG","2222222222222222222");
        // A new row is inflated only when no recycled view is offered; the holder is stored as the
        // tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_working, null);
            holder.ll_unfirst = (LinearLayout) convertView.findViewById(R.id.ll_communication_working_unFirst);
            holder.ll_working= (LinearLayout) convertView.findViewById(R.id.ll_communication_workingring);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_working);
            holder.tv_section = (TextView) convertView.findViewById(R.id.tv_working_section);
            holder.tv_action = (TextView) convertView.findViewById(R.id.tv_working_content);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_working_date);
            holder.iv_imageView = (ImageView) convertView.findViewById(R.id.iv_communication_working);
            holder.tv_comments= (TextView) convertView.findViewById(R.id.commentTv);
            holder.btn_myComment= (TextView) convertView.findViewById(R.id.btn_myComment_submit);
            holder.iv_working= (ImageView) convertView.findViewById(R.id.iv_workring);
            holder.tv_text_content= (TextView) convertView.findViewById(R.id.tv_text_context);
            convertView.setTag(holder);
        }
        // Recycled views keep the previous row's state, so both branches below set the visibility
        // of both sections and every field they show.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (list.get(position).getAction().equals("图文")){
            holder.ll_unfirst.setVisibility(View.GONE);
            holder.ll_working.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(list.get(position).getBewrite())){
                holder.tv_text_content.setVisibility(View.GONE);
            }else{
                holder.tv_text_content.setVisibility(View.VISIBLE);
                holder.tv_text_content.setText(list.get(position).getBewrite());
            }
            if (TextUtils.isEmpty(list.get(position).getPrint())){
                holder.iv_working.setVisibility(View.GONE);
            }else{
                holder.iv_working.setVisibility(View.VISIBLE);
                String print;
                // Only the part before the first comma is loaded: "a.jpg,b.jpg" yields "a.jpg",
                // while a value without a comma is used whole.
                if (list.get(position).getPrint()==null||list.get(position).getPrint().indexOf(",")==-1){
                    print = list.get(position).getPrint();
                }else{
                    print = list.get(position).getPrint().split(",")[0];
                }
                ImageLoader.getInstance().displayImage(print,holder.iv_working, ImageLoaderUtils.getSimpleOptions());
            }
            // Cleared first because append would otherwise add onto a recycled row's comments;
            // each comment becomes "\nname:content", so the text starts with a newline.
            holder.tv_comments.setText("");
            if (list.get(position).getComments()==null||list.get(position).getComments().size()==0){
                holder.tv_comments.setVisibility(View.GONE);
            }else{
                holder.tv_comments.setVisibility(View.VISIBLE);
                for (int i=0;i<list.get(position).getComments().size();i++){
                    holder.tv_comments.append("\n"+list.get(position).getComments().get(i).getUname() +":"+list.get(position).getComments().get(i).getContent());
                }
            }
            // Set again on every bind so the captured position matches the row now shown rather
            // than the one the view was first built for.
            holder.btn_myComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddMyCommnetDialog addMyCommnetDialog=new AddMyCommnetDialog(context,handler,list.get(position).getId());
                    addMyCommnetDialog.setTitle("评 论");
                    // Cancelling, for example with the back key, dismisses the dialog explicitly.
                    addMyCommnetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                    addMyCommnetDialog.show();
                }
            });
        }else{
            // Non-image rows hide the image-text section and show the summary section instead.
            holder.ll_unfirst.setVisibility(View.VISIBLE);
            holder.ll_working.setVisibility(View.GONE);
            // Every summary row gets the same drawable, whatever the record holds.
            holder.iv_imageView.setImageResource(R.drawable.pull_to_refresh_arrow);
            holder.tv_action.setText(list.get(position).getAction());
            holder.tv_section.setText(list.get(position).getBranch());
            holder.tv_date.setText(list.get(position).getDate());
            holder.tv_name.setText(list.get(position).getUname());
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row; it is created only in getView and read back
     * through the view's tag.
     */
    class ViewHolder{
        TextView tv_name, tv_section, tv_action, tv_date,tv_text_content;
        ImageView iv_imageView,iv_working;
        TextView tv_comments;//评论内容
        TextView btn_myComment;//我要评论
        LinearLayout ll_unfirst, ll_working;
    }
}
