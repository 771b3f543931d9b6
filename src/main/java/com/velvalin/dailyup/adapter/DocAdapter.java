/*
 * Binds a list of KnowledgeDoc entries to rows that show a format icon, a display name and
 * download progress. Each doc is paired by position with a DownloadTask from a parallel list.
 * getView reads three things from the doc: the downloaded flag, the name and the suffix. From the
 * task at the same position it reads the file path and the expected size, and progress is measured
 * from the bytes already written at that path. Each row's download icon gets a DocClickListener,
 * which calls back into toggleDownload to start or pause the task through the DownloadManager and
 * DownloadListener supplied at construction.
 */
package com.velvalin.dailyup.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.snowdream.android.app.downloader.DownloadListener;
import com.github.snowdream.android.app.downloader.DownloadManager;
import com.github.snowdream.android.app.downloader.DownloadTask;
import com.github.snowdream.android.util.Log;
import com.velvalin.dailyup.R;
import com.velvalin.dailyup.model.KnowledgeDoc;
import com.velvalin.dailyup.utils.ImageUtils;
import com.velvalin.dailyup.utils.UrlUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.List;

/**
 * 知识点资料的适配器
 */
public class DocAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater;
	/**
	 * docs and tasks are read index by index. getCount uses the size of docs while getItem reads
	 * from tasks, so tasks must hold at least as many entries as docs.
	 */
	List<KnowledgeDoc> docs;
	BitmapUtils imageLoader;
	private DownloadManager downloadManager = null;
	private DownloadListener downloadListener = null;
	private List<DownloadTask> tasks;
	/**
	 * Reassigned on every getView call, so it refers to whichever row was bound last, not to one
	 * particular row.
	 */
	DocHolder holder = null;


	public DocAdapter(Context context, List<KnowledgeDoc> docs,List<DownloadTask> tasks, DownloadManager downloadManager, DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
		this.downloadManager = downloadManager;
		this.tasks = tasks;
		this.context = context;
		this.docs = docs;
		this.inflater = LayoutInflater.from(this.context);
		imageLoader = ImageUtils.getBitmapUtils(context, R.mipmap.default_avatar);
	}

	@Override
	public int getCount() {
		return docs.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the DownloadTask at the position, not the KnowledgeDoc. An out-of-range position
		// gives null, which both getView and toggleDownload check before use.
		if ((position >= 0) && (position < getCount())) {
			return tasks.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		if ((item == null) || !(item instanceof DownloadTask)) {
			Log.e("Error");
			return null;
		}
		DownloadTask task = (DownloadTask) item;
		// Only a newly inflated row looks up its child views; a recycled row gets them back from
		// the holder stored as its tag.
		if (convertView == null) {
			holder = new DocHolder();
			convertView = inflater.inflate(R.layout.item_knowledgedoclist,parent, false);
			holder.docImage = (ImageView) convertView.findViewById(R.id.iv_docImg);
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.iv_downLoad);
			holder.docName = (TextView) convertView.findViewById(R.id.tv_docName);
			holder.docState = (TextView) convertView.findViewById(R.id.tv_docState);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.ProgressBarDownload);
			convertView.setTag(holder);
		} else {
			holder = (DocHolder) convertView.getTag();
		}
		
		//是否已下载，更换图标
		if(docs.get(position).getLocalHave()){
			holder.downloadIcon.setBackgroundResource(R.mipmap.img_download_doc);
			holder.docState.setVisibility(convertView.GONE);
			holder.progressBar.setVisibility(convertView.GONE);
		}else{
			holder.downloadIcon.setBackgroundResource(R.mipmap.img_download_doc_no);
			// Progress comes from the bytes already on disk at the task's path. A missing file
			// counts as zero bytes.
			File f = new File(task.getPath());
			long currentByte=0;
			if(f.exists()){
				currentByte=f.length();
			}
			if(currentByte>0){
				String totalByteStr=UrlUtils.formatFileSize(currentByte)+"/"+UrlUtils.formatFileSize(task.getSize());
				holder.docState.setText(totalByteStr);
				int progress = 0;
				if (task.getSize() > 0) {
					// Integer percentage of bytes on disk against the task's size. For example,
					// 524288 bytes of 2097152 gives 52428800 / 2097152 = 25. A size of zero or
					// less skips the division and leaves progress at 0.
					progress =(int) ((currentByte * 100) / task.getSize());
				}
				
				holder.docState.setVisibility(convertView.VISIBLE);
				holder.progressBar.setVisibility(convertView.VISIBLE);
				holder.progressBar.setProgress(progress);
			}else{
				
				// Nothing on disk yet, so the state text and bar are hidden. This also clears
				// anything a recycled row showed for an earlier doc.
				holder.docState.setVisibility(convertView.GONE);
				holder.progressBar.setVisibility(convertView.GONE);
			} 
		}
		
		//下载点击事件
		holder.downloadIcon.setOnClickListener(new DocClickListener(this, position));
		
		// The shown name is the second "_"-separated piece of the stored name, so "12_Notes_v2"
		// shows "Notes". The stored name needs at least one underscore, or indexing element 1
		// throws ArrayIndexOutOfBoundsException.
		String docName=docs.get(position).getName().split("_")[1];
		holder.docName.setText(docName);
		
		//根据文档的格式设置图标
		String suffix=docs.get(position).getSuffix();
		com.lidroid.xutils.util.LogUtils.d("文件格式："+suffix);
		// Matching uses contains, and the first branch that matches wins. Any suffix containing
		// "doc", including "docx", gets the Word icon before the spreadsheet and slide checks run.
		// A suffix matching none of them gets the default file icon.
		if(suffix.contains("doc")||suffix.contains("docx")){
			holder.docImage.setImageResource(R.mipmap.img_word);
		}else if(suffix.contains("xls")||suffix.contains("xlsx")){
			holder.docImage.setImageResource(R.mipmap.img_excel);
		}else if(suffix.contains("ppt")||suffix.contains("pptx")){
			holder.docImage.setImageResource(R.mipmap.img_ppt);
		}else{
			holder.docImage.setImageResource(R.mipmap.img_file_default);
		}

		
		
		 return convertView;
	}

	/**
	 * Starts or pauses the task at the position according to its status code. A null task, from an
	 * out-of-range position, does nothing.
	 */
	final void toggleDownload(int position) {
		DownloadTask task = (DownloadTask) getItem(position);
		if (task != null) {
			com.lidroid.xutils.util.LogUtils.d("log_下载第" + position + "个文件");
			com.lidroid.xutils.util.LogUtils.d("log_文件名称为：" + task.getName());
			com.lidroid.xutils.util.LogUtils.d("log_文件路径为：" + task.getPath());
			
			// Statuses 1, 3, 5 and 6 hand the task to downloadManager.start, and status 2 hands it
			// to stop. Any other status is ignored. Both calls pass the listener given at
			// construction.
			switch (task.getStatus()) {
			case 1:
			case 3:
			case 5:
			case 6:
				downloadManager.start(task, downloadListener);// 下载
				break;
			case 2:
				downloadManager.stop(task, downloadListener);// 暂停
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Child views of one row, cached as the row view's tag so recycled rows skip findViewById.
	 */
	static class DocHolder {
		ImageView docImage;
		ImageView downloadIcon;
		TextView docName;
		TextView docState;
		ProgressBar progressBar;
	}
}
