package cn.com.fh21.doctor.picask;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fh21.doctor.DoctorApplication;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.base.handler.BaseHandler;
import cn.com.fh21.doctor.common.HttpUrlComm;
import cn.com.fh21.doctor.model.bean.Answer;
import cn.com.fh21.doctor.model.bean.Chase;
import cn.com.fh21.doctor.model.bean.Question;
import cn.com.fh21.doctor.model.bean.QuestionInfo;
import cn.com.fh21.doctor.model.bean.UserInfo;
import cn.com.fh21.doctor.sevice.DoctorFactoty;
import cn.com.fh21.doctor.sevice.Params;
import cn.com.fh21.doctor.thirdapi.MyRequestFilter;
import cn.com.fh21.doctor.thirdapi.volley.RequestQueue;
import cn.com.fh21.doctor.thirdapi.volley.toolbox.Volley;
import cn.com.fh21.doctor.utils.NetworkUtils;
import cn.com.fh21.doctor.utils.RunFlowerUtil;
import cn.com.fh21.doctor.utils.SharedPrefsUtil;
import cn.com.fh21.doctor.view.MyAlertDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 某条提问的详细信息
 */
@SuppressLint("HandlerLeak")
@ContentView(R.layout.activity_question_details)
public class QuestionDetailsMainActivity extends Activity {
	/**
	 * 返回
	 */
	@ViewInject(R.id.back)
	private ImageView back;
	/**
	 * 跳转下一条/跳过本题
	 */
	@ViewInject(R.id.right_text)
	private TextView right_text;
	// 无网络
	@ViewInject(R.id.unnet)
	private RelativeLayout unnet;

	/**
	 * 服务器繁忙/系统错误
	 */
	@ViewInject(R.id.server_busy)
	private RelativeLayout server_busy;
	/**
	 * 问题已删除
	 */
	@ViewInject(R.id.question_delete)
	private RelativeLayout question_delete;

	/**
	 * 我的回复列表与已回复但未审核列表的编辑区域
	 */
	@ViewInject(R.id.edit_ll)
	private LinearLayout edit_ll;

	/**
	 * 我的回复列表与已回复但未审核列表的编辑区域
	 */
	@ViewInject(R.id.black_line)
	private LinearLayout black_line;
	
	@ViewInject(R.id.list_ll_old)
	private LinearLayout list_ll_old;
	/**
	 * 空数据
	 */
	@ViewInject(R.id.nocontent)
	private RelativeLayout nocontent;

	@ViewInject(R.id.question_ll)
	private LinearLayout question_ll;

	@ViewInject(R.id.et_id)
	private EditText et_id;

	@ViewInject(R.id.send_msg_ll)
	private LinearLayout send_msg_ll;
	@ViewInject(R.id.tv_send_msg)
	private TextView tv_send_msg;
	@ViewInject(R.id.send_count)
	private TextView send_count;

	@ViewInject(R.id.content_lv)
	private ListView content_lv;
	private int position;
	/**
	 * 总条数
	 */
	private String total;

	private QuestionDetailsAdapter questionDetailsAdapter;
	private QuestionInfo questionInfo;

	private String questionId;
	private String fromList = "0";
	// 上个页面传递过来的列表名称
	private String currentList;
	private Intent data;
	// 是否刷新上一个列表的标志
	private Boolean isRefreshList = false;
	private Context ct;

	// 是否来自于追问列表
	private Boolean isChaseList;
	// 能否提交当前的页面数据
	private Boolean isRequestNext = false;
	private String answerType;
	private String answerMin;
	private String answerMax;
	private String modifyMin;
	private String modifyMax;
	private int number;
	private String usertype;
	private ViewGroup rootView;
	private RunFlowerUtil runFlowerUtil;

	private Dialog progressDialogA;
	private MyHandler handler = new MyHandler(this);
	private RequestQueue mQueue = null;
	private Params parmas;
	private InputMethodManager inputmanger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before ViewUtils.inject, which sets the content view from @ContentView,
		// because window features must be requested before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化组件，加注解
		ViewUtils.inject(this);
		ct = QuestionDetailsMainActivity.this;
		//找出根视图
		rootView = (ViewGroup) findViewById(R.id.rl_parent).getParent();
		runFlowerUtil = new RunFlowerUtil(rootView, ct);
		//显示转圈的弹框
		runFlowerUtil.showProgress();
		
		mQueue = Volley.newRequestQueue(getApplicationContext());

		data = new Intent();
		parmas = new Params(QuestionDetailsMainActivity.this);
		questionId = this.getIntent().getStringExtra("questionID");
		// 所点击的是列表中哪个条条
		position = this.getIntent().getIntExtra("position", 1);
		// 传递过来的是待回答/追问/我回答列表
		currentList = this.getIntent().getStringExtra("currentList");
		isChaseList = this.getIntent().getBooleanExtra("isChaseList", false);

		usertype = SharedPrefsUtil.getValue(ct, "usertype", "");
		//输入法管理器
		inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		//设置是跳过本题还是下一题，还是隐藏按钮或者按钮不可见
		if ("UnResolvedList".equals(currentList)) {
			// fromList is "1" only for "AskMeList" and "0" for every other list; it is passed to
			// every detail reload.
			fromList = "0";
			right_text.setText("跳过");
		} else if ("AskMeList".equals(currentList)) {
			fromList = "1";
			right_text.setText("下一题");
		} else {
			fromList = "0";
			// For lists other than the two above, chase lists only hide the button. Otherwise the
			// answer editing area is hidden instead.
			if (isChaseList) {
				right_text.setVisibility(View.GONE);
			} else {
				hintButton();
			}
		}
		getQuestionData(questionId, fromList);

		unnet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 无网跳转
				if (NetworkUtils.isConnectInternet(ct)) {
					// isRequestNext is true only after a successful first load. Until then a retry
					// tap reloads the current question rather than skipping or moving on.
					if (isRequestNext) {
						runFlowerUtil.showProgress();
						if ("UnResolvedList".equals(currentList)) {
							skipOrNextQuestion(questionId, "");
						} else if ("AskMeList".equals(currentList)) {
							// Positions in "AskMeList" are 1-based and wrap around. With total
							// "5", position 3 becomes 4 and position 5 becomes 1. total must
							// already hold an integer string, which only a successful 305 or 306
							// reply sets.
							if (position < Integer.parseInt(total)) {
								position++;
							} else {
								position = 1;
							}
							skipOrNextQuestion("", position + "");
						}
					} else {
						runFlowerUtil.showProgress();
						getQuestionData(questionId, fromList);
					}
				} else {
					Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		//点击问题和回答区域，隐藏键盘
		content_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		           inputmanger.hideSoftInputFromWindow(QuestionDetailsMainActivity.this.
		           getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		});

		question_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		//点击线性布局，隐藏键盘
		list_ll_old.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		           inputmanger.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			}
		});
		
		//回答内容字数统计
		limitCount(et_id,tv_send_msg,send_count);
		
		// 得到Application对象
		DoctorApplication appUtil = DoctorApplication.getInstance();
		// 把当前Activity添加到集合中
		appUtil.activities.add(QuestionDetailsMainActivity.this);
	}
	
	
	/**
	 * 限制回复内容的字数
	 */
	 public void limitCount(final EditText content,final TextView hasnumTV,final TextView countNum) {  
	        content.addTextChangedListener(new TextWatcher() {  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before,  
	                    int count) {  
	            	
	            }  
	            
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count,  
	                    int after) {  
	            
	            }  
	  
	            @Override  
	            public void afterTextChanged(Editable s) {  
	            	number = content.getText().toString().trim().length();  
	            	// The counter shows only when the text wraps past one line and is not blank
	            	// after trimming.
	            	if(content.getLineCount()>1&&number>0){
	            		countNum.setVisibility(View.VISIBLE);
	            	}else{
	            		countNum.setVisibility(View.GONE);
	            	}
	                // Counter colours: below answerMin is grey, from answerMin to answerMax is
	                // black, above answerMax is grey. With min 10 and max 500, 5 is grey, 200
	                // black and 600 grey. Each bound is parsed only if it is not null, empty or
	                // the text "null"; with no usable bounds, the counter text is not updated.
	                if (!"".equals(answerMin) && !"null".equals(answerMin) && answerMin != null && number < Integer.parseInt(answerMin)) {  
	                    countNum.setText(number+"");
	    				hasnumTV.setTextColor(Color.parseColor("#999999"));
	    				countNum.setTextColor(Color.parseColor("#999999"));
	                } else if (!"".equals(answerMax) && !"null".equals(answerMax) && answerMax != null && number <= Integer.parseInt(answerMax)) {  
	                	countNum.setTextColor(Color.parseColor("#000000"));
	                	countNum.setText(number+"");
	    				hasnumTV.setTextColor(Color.parseColor("#000000"));
	    			} else if (!"".equals(answerMax) && !"null".equals(answerMax) && answerMax != null && number > Integer.parseInt(answerMax)){
	    				countNum.setText(number+"");
	    				hasnumTV.setTextColor(Color.parseColor("#999999"));
	    				countNum.setTextColor(Color.parseColor("#999999"));
	    			}
	            }  
	              
	        });  
	 }
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
		DoctorApplication appUtil = DoctorApplication.getInstance();
		appUtil.activities.remove(QuestionDetailsMainActivity.this);
	}

	class MyHandler extends BaseHandler {

		public MyHandler(Context context) {
			super(context);
		}

		public MyHandler(Context context, View view, Dialog progressDialog, boolean dialogflag) {
			super(context, view, progressDialog, dialogflag);
		}

		public MyHandler(Looper loop, Context ct) {
			super(loop, ct);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 305:
				questionInfo = (QuestionInfo) msg.getData().getSerializable("result");
				resultno = msg.getData().getString("resultno");
				resultmethod = msg.getData().getString("resultmethod");

				// 总条数
				total = questionInfo.getTotal();

				answerType = questionInfo.getAnswerType();
				answerMin = questionInfo.getAnswerMin();
				answerMax = questionInfo.getAnswerMax();
				modifyMin = questionInfo.getModifyMin();
				modifyMax = questionInfo.getModifyMax();
				// The hint shows the server's bounds, for example "请输入10-500个字" for min 10 and max
				// 500.
				et_id.setHint("请输入" + answerMin + "-" + answerMax + "个字");
				//动态设置跳过本题/下一题按钮的显示隐藏
				if (!isChaseList) {
					if (!"MyAnswerList".equals(currentList)) {
						if ("AskMeList".equals(currentList)) {
							// "1" in isLastOne hides "next" in "AskMeList" because there is no
							// further question to move to.
							if ("1".equals(questionInfo.getIsLastOne())) {
								right_text.setVisibility(View.GONE);
							} else {
								right_text.setVisibility(View.VISIBLE);
							}
						} else {
							right_text.setVisibility(View.VISIBLE);
						}

					}
				} else {
					// Follow-up (chase) questions never offer skip or next.
					right_text.setVisibility(View.GONE);
				}

				Question question = questionInfo.getQuestion();

				Answer answer = questionInfo.getAnswer();
				List<Chase> chase = questionInfo.getChase();
				List<UserInfo> userInfo = questionInfo.getUserInfo();
				
				questionDetailsAdapter = new QuestionDetailsAdapter(question,answer, chase, userInfo,
						QuestionDetailsMainActivity.this, currentList,modifyMin,modifyMax,inputmanger);

				content_lv.setAdapter(questionDetailsAdapter);
				// Marks that the first load succeeded, which switches the retry tap on the
				// no-network view from reload to skip or next.
				isRequestNext = true;

				unnet.setVisibility(View.GONE);
				runFlowerUtil.hideProgress();
				server_busy.setVisibility(View.GONE);
				question_delete.setVisibility(View.GONE);

				break;

			case 306:
				resultno = msg.getData().getString("resultno");
				resultmethod = msg.getData().getString("resultmethod");
				// 显示下一题 / 跳过控件可以点击
				right_text.setEnabled(true);
				et_id.setText("");
				// 设置为true
				if ("UnResolvedList".equals(currentList)) {
					isRefreshList = true;
				}

				/************************************ 初始化下一个页面的数据 */

				questionInfo = (QuestionInfo) msg.getData().getSerializable("result");
				answerType = questionInfo.getAnswerType();
				answerMin = questionInfo.getAnswerMin();
				answerMax = questionInfo.getAnswerMax();
				modifyMin = questionInfo.getModifyMin();
				modifyMax = questionInfo.getModifyMax();
				// The bounds are refreshed for each new question, so the counter and the send
				// check use that question's limits.
				et_id.setHint("请输入" + answerMin + "-" + answerMax + "个字");
				// 总的页数/总的条数
				total = questionInfo.getTotal();

				Question question1 = questionInfo.getQuestion();
				// The skipped-to question becomes the current one, so later skips, answers and
				// reloads use its id.
				questionId = question1.getId();
				Answer answer1 = questionInfo.getAnswer();
				List<Chase> chase1 = questionInfo.getChase();
				List<UserInfo> userInfo1 = questionInfo.getUserInfo();

				// 判断按钮是否显示
				if (!chase1.isEmpty() && chase1.size() > 0) {
					right_text.setVisibility(View.GONE);
				} else {
					if (!"MyAnswerList".equals(currentList)) {
						if ("AskMeList".equals(currentList)) {
							if ("1".equals(questionInfo.getIsLastOne())) {
								right_text.setVisibility(View.GONE);
							} else {
								right_text.setVisibility(View.VISIBLE);
							}
						} else {
							right_text.setVisibility(View.VISIBLE);
						}
					}
				}

				/************************************ 下一个页面的问题详情初始化情况结束 */

				questionDetailsAdapter = new QuestionDetailsAdapter(question1,answer1,
						chase1, userInfo1, QuestionDetailsMainActivity.this, currentList,modifyMin,modifyMax,inputmanger);

				content_lv.setAdapter(questionDetailsAdapter);

				unnet.setVisibility(View.GONE);
				runFlowerUtil.hideProgress();
				server_busy.setVisibility(View.GONE);
				question_delete.setVisibility(View.GONE);

				break;

			case 307:
				resultno = msg.getData().getString("resultno");
				resultmethod = msg.getData().getString("resultmethod");
				runFlowerUtil.hideProgress();
				// Users whose stored usertype is "4" are told their answer awaits review.
				if ("4".equals(usertype)) {
					Toast.makeText(ct, "回答成功，请等待审核", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ct, "回答成功", Toast.LENGTH_SHORT).show();
				}

				// 每次回答完之后，返回列表界面的时候都需要进行刷新
				isRefreshList = true;
				et_id.setText("");
				runFlowerUtil.showProgress();
				if ("UnResolvedList".equals(currentList)) {
					// "UnResolvedList" asks for the next question with neither a skipped id nor a
					// position.
					skipOrNextQuestion("", "");
				} else {
					// After an answer, the same position is requested again without advancing it.
					// It is reset to 1 only when it is past total.
					if (position > Integer.parseInt(total)) {
						position = 1;
					}
					skipOrNextQuestion("", position + "");
				}
				break;

			}
			// Runs after the success cases. resultno and resultmethod come from the message, so a
			// failed reply falls through to here, and resultmethod (305, 306 or 307) picks which
			// request's failure handling applies. A resultno of "0" means success and skips this
			// block.
			if (!"0".equals(resultno) && resultmethod != null) {
				switch (Integer.parseInt(resultmethod)) {
				case 305:
					if (!"0".equals(resultno)) {
						if ("1002".equals(resultno)) {
							unnet.setVisibility(View.VISIBLE);
							right_text.setVisibility(View.GONE);
							runFlowerUtil.hideProgress();

						} else if ("1001".equals(resultno)) {
							server_busy.setVisibility(View.VISIBLE);
							right_text.setVisibility(View.GONE);
							runFlowerUtil.hideProgress();

						} else if ("10813".equals(resultno)) {
							unnet.setVisibility(View.VISIBLE);
							runFlowerUtil.hideProgress();
						}
						else if ("10011".equals(resultno)) {
							runFlowerUtil.hideProgress();
							question_delete.setVisibility(View.VISIBLE);
						} else {
							runFlowerUtil.hideProgress();
							Toast.makeText(ct, "获取信息失败", Toast.LENGTH_SHORT).show();
						}
					}

					break;

				case 306:
					if (!"0".equals(resultno)) {
						// 显示下一题 / 跳过控件可以点击
						right_text.setEnabled(true);
						if ("AskMeList".equals(currentList)) {
							// The "AskMeList" position was advanced before the next-question
							// request, so a failure steps it back by one. It never goes below 1;
							// if it had wrapped from total to 1, it stays at 1.
							if (position == 1) {
								position = 1;
							} else {
								position = position - 1;
							}
						}

						if ("1002".equals(resultno)) {
							unnet.setVisibility(View.VISIBLE);
							right_text.setVisibility(View.GONE);
							runFlowerUtil.hideProgress();

						} else if ("1001".equals(resultno)) {
							server_busy.setVisibility(View.VISIBLE);
							right_text.setVisibility(View.GONE);
							runFlowerUtil.hideProgress();

						} else if ("10813".equals(resultno)) {
							// Code 10813 on a skip or next request closes the screen and always
							// asks for the list to refresh.
							isRefreshList = true;
							closeActivity(isRefreshList);
						} else {
							runFlowerUtil.hideProgress();
							Toast.makeText(ct, "获取信息失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				case 307:
					if (!"0".equals(resultno)) {

						runFlowerUtil.hideProgress();

						if ("1002".equals(resultno)) {
							Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
						} else if ("1001".equals(resultno)) {
							Toast.makeText(ct, "服务器繁忙", Toast.LENGTH_SHORT).show();
						} else if ("10814".equals(resultno)) {
							Toast.makeText(ct, "您无权限回答此问题", Toast.LENGTH_SHORT).show();
							et_id.setText("");
						} else if ("10809".equals(resultno)) {
							Toast.makeText(ct, "您已回答过该问题", Toast.LENGTH_SHORT).show();
							et_id.setText("");
						} else if ("10011".equals(resultno)) {
							Toast.makeText(ct, "该问题已被删除", Toast.LENGTH_SHORT).show();

							runFlowerUtil.hideProgress();
							runFlowerUtil.showProgress();
							// 每次回答完之后，返回列表界面的时候都需要进行刷新
							isRefreshList = true;
							et_id.setText("");
							if ("UnResolvedList".equals(currentList)) {
								skipOrNextQuestion("", "");
							} else {
								if (position > Integer.parseInt(total)) {
									position = 1;
								}
								skipOrNextQuestion("", position + "");
							}
						} else if ("10813".equals(resultno)) {
							// Code 10813 on an answer closes with the current refresh flag, which
							// may still be false.
							closeActivity(isRefreshList);

						} else {
							runFlowerUtil.hideProgress();
							Toast.makeText(ct, "回答失败", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				}
			}
		}

	}

	/**
	 * 发送消息
	 */
	@OnClick(R.id.send_msg_ll)
	public void sendMsg(View v) {
		String sendContent = et_id.getText().toString().trim();
		if (TextUtils.isEmpty(sendContent)) {
			Toast.makeText(ct, "请输入回答" + answerMin + "-" + answerMax + "个字", Toast.LENGTH_SHORT).show();
		} else {
			int sendContentSize = sendContent.length();
			// Both bounds are inclusive and apply to the trimmed length. With min 10 and max 500,
			// lengths 10 and 500 are sent.
			if (answerMin == null || answerMax == null || sendContentSize < Integer.parseInt(answerMin) || sendContentSize > Integer.parseInt(answerMax)) {
				Toast.makeText(ct, "请输入回答" + answerMin + "-" + answerMax + "个字", Toast.LENGTH_SHORT).show();
			} else {
				runFlowerUtil.hideProgress();
				runFlowerUtil.showProgress();

				// A "chase" reply must name the existing answer it follows, so it sends that
				// answer's id; other answer types send an empty aid.
				if ("chase".equals(questionInfo.getAnswerType())) {
					sendAnswer(questionId, questionInfo.getAnswer().getId(), sendContent, "",
							questionInfo.getAnswerType());
				} else {
					sendAnswer(questionId, "", sendContent, "", questionInfo.getAnswerType());
				}

			}
		}
	}

	/**
	 * 对点击的返回按钮的监听
	 */
	@OnClick(R.id.back)
	public void back(View v) {
		// A non-blank draft asks for confirmation before leaving; a blank one leaves at once.
		if (!TextUtils.isEmpty(et_id.getText().toString().trim())) {
			showPop();
		} else {
			closeActivity(isRefreshList);
		}
	}

	/**
	 * 监听点击下一题
	 */
	@OnClick(R.id.right_text)
	public void nextQuestion(View v) {
		if ("AskMeList".equals(currentList) && total == null) {
			return;
		}
		if (NetworkUtils.isConnectInternet(ct)) {
			//点击按钮的时候隐藏键盘
			inputmanger.hideSoftInputFromWindow(QuestionDetailsMainActivity.this.
					getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			// Disabled until the 306 reply arrives, so repeated taps cannot queue several skip or
			// next requests. Both the success and failure branches of 306 enable it again.
			right_text.setEnabled(false);
			runFlowerUtil.showProgress();
			if ("UnResolvedList".equals(currentList)) {
				skipOrNextQuestion(questionId, "");
			} else if ("AskMeList".equals(currentList)) {
				if (position < Integer.parseInt(total)) {
					position++;
				} else {
					position = 1;
				}
				skipOrNextQuestion("", position + "");
			}
		} else {
			Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 根据问题ID,跳转到相应的页面需要的数据
	 * 
	 * @param qId
	 *            问题id
	 * @param from
	 *            标志从哪个列表跳转过来的，1表示AskMeList，其余为0
	 */
	public void getQuestionData(String qId, String from) {
		if (NetworkUtils.isConnectInternet(ct)) {
			unnet.setVisibility(View.GONE);
			DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_doctorquestiondetail,
					parmas.getDcQuestDetailParmas(qId, from), handler, 305);

		} else {
			unnet.setVisibility(View.VISIBLE);
			runFlowerUtil.hideProgress();
		}
	}

	/**
	 * 发送回复数据
	 * 
	 * @param qid
	 *            问题id
	 * @param aid
	 *            答案id
	 * @param content
	 *            回复内容
	 * @param suggest
	 *            备注
	 */
	private void sendAnswer(String qid, String aid, String content, String suggest, String answerType) {
		if (NetworkUtils.isConnectInternet(ct)) {
			parmas = new Params(QuestionDetailsMainActivity.this);
			DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_answeradd,
					parmas.getAnswerAddParmas(qid, aid, content, suggest, answerType), handler,
					307);
		} else {
			Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 跳过question和下一题功能
	 * 
	 * @param skipqid
	 *            跳过某题意味着skipqid不为空，position为空
	 * @param position
	 *            下一题时，问题id为空，position不为空
	 * 
	 */
	private void skipOrNextQuestion(String skipqid, String position) {
		if (NetworkUtils.isConnectInternet(ct)) {
			parmas = new Params(QuestionDetailsMainActivity.this);
			DoctorFactoty.doctorUrlMethod(mQueue, this, HttpUrlComm.url_doctorquestiondetail,
					parmas.getSkipDcQuDetailParmas(skipqid, position), handler, 306);
		} else {
			Toast.makeText(ct, "网络不给力", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request 100 reports whether an answer was edited; only an edit triggers a reload of this
		// question.
		case 100:
			boolean isUpdateAnsewr = data.getBooleanExtra("isUpdateAnsewr", false);
			data.getStringExtra("answerContentAfter");
			// 对回复的内容进行修改的时候，进行网络请求
			if (isUpdateAnsewr) {
				// Cleared so a later retry tap reloads this question instead of moving on.
				isRequestNext = false;
				runFlowerUtil.showProgress();
				getQuestionData(questionId, fromList);
			}
			break;
		}
	}

	/**
	 * 监听返回上一页按钮
	 * 
	 * @param isRefreshList
	 *            返回布尔值是否刷新列表
	 */
	public void closeActivity(boolean isRefreshList) {
		// The refresh flag travels in the extra, and the result code is always RESULT_CANCELED, so
		// it does not signal success.
		data.putExtra("isRefreshList", isRefreshList);
		this.setResult(RESULT_CANCELED, data);
		finish();
	}

	private void showPop() {
		inputmanger.hideSoftInputFromWindow(QuestionDetailsMainActivity.this.
				getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		final MyAlertDialog myDialog = new MyAlertDialog(this, 0, "放弃", "继续回答", true);
		myDialog.setTitle("");
		myDialog.setMessage("回答未提交，是否放弃？");
		myDialog.setPositiveButton("放弃", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gives the same result as closeActivity, so leaving after an unsent draft still
				// passes on the refresh flag.
				data.putExtra("isRefreshList", isRefreshList);
				QuestionDetailsMainActivity.this.setResult(RESULT_CANCELED, data);
				finish();
			}
		});
		myDialog.setNegativeButton("继续回答", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialog.dismiss();
			}
		});
	}

	public void hintButton() {
		edit_ll.setVisibility(View.GONE);
		black_line.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {

		// Same rule as the back button: a non-blank draft asks for confirmation first.
		if (!TextUtils.isEmpty(et_id.getText().toString().trim())) {
			showPop();
		} else {
			data.putExtra("isRefreshList", isRefreshList);
			this.setResult(RESULT_CANCELED, data);
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mQueue != null) {
			// Requests matched by MyRequestFilter are cancelled when the view detaches, so no
			// reply is delivered to this screen after it is gone.
			mQueue.cancelAll(new MyRequestFilter());
		}
	}

}
