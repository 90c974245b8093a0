/*
 * Models a topic post's detail for display, adding author, rank, praise count, images and hot and
 * new comment lists to inherited getters such as getId, getUid, getContent and getTopicId. The
 * I-prefixed methods adapt these fields to ICommentEntity, ILaud and IAttUser, some by forwarding
 * to a getter, some by returning fixed values or null. getAllCommentList and getAllQuestionList
 * flatten the two comment lists into one list with header rows, changing the stored lists as they
 * go.
 */
package com.app.micaihu.bean.topic;

import android.text.TextUtils;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.comment.BaseComment;
import com.app.micaihu.bean.comment.ChildComment;
import com.app.micaihu.bean.comment.NormalComment;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.bean.speak.IAttUser;
import com.app.micaihu.bean.speak.ICommentEntity;
import com.app.micaihu.bean.speak.ILaud;

import java.util.List;

public class PostDetailEntity extends BaseComment implements ICommentEntity,
        ILaud, IAttUser {

    private String articleSummary;
    private String headPic;
    private String title;
    private String armyGroupInfo;
    private String honourPic;
    private String gid;
    private String publishTime;
    private String status;
    private String rankIcon;
    private String rankName;
    private String praiseNum;
    private String replyNum;
    private List<PariseBean> praiseList;
    private List<NormalComment> hotCmtList;
    private List<NormalComment> normalList;
    private List<String> imgList;
    private String articleTitle;
    private String articleThumb;


    /**
     * Builds one list in place: hot header, hot comments, new header, new comments. The returned
     * list is hotCmtList itself, so the stored field changes. If hotCmtList is null the result is
     * normalList with its header.
     */
    public List<NormalComment> getAllCommentList() {
        // Example: with 2 hot and 3 new comments, hotCmtList ends as [hot header, h1, h2, new
        // header, n1, n2, n3], 7 items, and normalList keeps its own header, 4 items.
        if (hotCmtList != null && hotCmtList.size() > 0) {
            NormalComment hotTitle = new NormalComment();
            hotTitle.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_hot));
            hotCmtList.add(0, hotTitle);
        }
        if (normalList != null && normalList.size() > 0) {
            NormalComment normalTitl = new NormalComment();
            normalTitl.setCommentTitle(AppApplication.getInstance().getString(R.string.speak_title_new));
            normalList.add(0, normalTitl);
        }


        // An empty but non-null hotCmtList gets no header yet still receives normalList, and it is
        // what gets returned.
        if (hotCmtList != null && normalList != null) {
            hotCmtList.addAll(normalList);
        }
        // If both lists are null the result is null, so callers must check before iterating.
        return hotCmtList != null ? hotCmtList : normalList;
    }

    /**
     * Same steps as getAllCommentList, with fixed titles instead of string resources. It changes
     * the same two lists, so a second call to either method inserts another header at the front of
     * each list and appends normalList again: normalList then starts with two headers and
     * hotCmtList holds the new comments twice.
     */
    public List<NormalComment> getAllQuestionList() {
        if (hotCmtList != null && hotCmtList.size() > 0) {
            NormalComment hotTitle = new NormalComment();
            hotTitle.setCommentTitle("精彩问答");
            hotCmtList.add(0, hotTitle);
        }
        if (normalList != null && normalList.size() > 0) {
            NormalComment normalTitl = new NormalComment();
            normalTitl.setCommentTitle("最新问答");
            normalList.add(0, normalTitl);
        }


        if (hotCmtList != null && normalList != null) {
            hotCmtList.addAll(normalList);
        }
        return hotCmtList != null ? hotCmtList : normalList;
    }

    public String getArmyGroupInfo() {
        return armyGroupInfo;
    }

    public String getArticleSummary() {
        return articleSummary;
    }

    public String getArticleThumb() {
        return articleThumb;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    @Override
    public String getIToUid() {
        // Reads the inherited uid; setIToUid below ignores its argument, so this value cannot be
        // changed through the interface.
        return getUid();
    }

    public String getGid() {
        return gid;
    }

    /**
     * 用户头像
     */
    public String getHeadPic() {
        return headPic;
    }

    /**
     * 头衔图标
     */
    public String getHonourPic() {
        return honourPic;
    }

    public List<NormalComment> getHotCmtList() {
        return hotCmtList;
    }

    @Override
    public String getIArmyGroupInfo() {
        return getArmyGroupInfo();
    }

    @Override
    public String getIAttType() {
        // Attention type and status are one field: getIAttType reads it and setIAttType writes it.
        return getStatus();
    }

    @Override
    public String getICommentId() {
        return getId();
    }

    @Override
    public String getICommentTitle() {
        return null;
    }

    @Override
    public String getIContent() {
        return getContent();
    }

    @Override
    public String getIFile() {
        return null;
    }

    @Override
    public String getIHeadPic() {
        // Returns null whether or not headPic is set; the avatar is reachable only through
        // getHeadPic.
        return null;
    }

    @Override
    public String getIHonourPic() {
        return getHonourPic();
    }

    @Override
    public boolean getIIsFans() {
        // True only for the exact string "1"; null, "0" or any other value gives false.
        return TextUtils.equals(getIsFans(), "1");
    }

    @Override
    public String getILaudNum() {
        // Like count and praiseNum are one field, written back by setILaudNum.
        return getPraiseNum();
    }

    @Override
    public String getILaudOperateType() {
        return "0";
    }

    @Override
    public String getILaudType() {
        return "1";
    }

    @Override
    public String getINickName() {
        return getNickName();
    }

    @Override
    public String getIParentCmtId() {
        return "0";
    }

    @Override
    public String getIPublishTime() {
        return getPublishTime();
    }

    @Override
    public String getIRankIcon() {
        return getRankIcon();
    }

    @Override
    public String getIRankName() {
        return getRankName();
    }

    @Override
    public String getIType() {
        return getType();
    }

    public List<String> getImgList() {
        return imgList;
    }

    @Override
    public boolean getNewsOrTopic() {
        return false;
    }

    @Override
    public String getNewsId() {
        // Returns the inherited topic id, not the post's own id; getICommentId returns getId()
        // instead.
        return getTopicId();
    }

    public List<NormalComment> getNormalList() {
        return normalList;
    }

    public List<PariseBean> getPraiseList() {
        return praiseList;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getPublishTime() {
        return publishTime;
    }

    /*
     * 升级图标
     */
    public String getRankIcon() {
        return rankIcon;
    }

	/*
     *称号
	 */

    public String getRankName() {
        return rankName;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setArmyGroupInfo(String armyGroupInfo) {
        this.armyGroupInfo = armyGroupInfo;
    }

    public void setArticleSummary(String articleSummary) {
        this.articleSummary = articleSummary;
    }

    public void setArticleThumb(String articleThumb) {
        this.articleThumb = articleThumb;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public void setHonourPic(String honourPic) {
        this.honourPic = honourPic;
    }

    public void setHotCmtList(List<NormalComment> hotCmtList) {
        this.hotCmtList = hotCmtList;
    }

    @Override
    public void setIAttType(String attType) {
        setStatus(attType);
    }

    /**
     * Ignores the list; getIChildList below always returns null and getIChildNum returns null, so
     * child comments set through the interface are dropped.
     */
    @Override
    public void setIChildList(List<ChildComment> list) {

    }

    @Override
    public List<ChildComment> getIChildList() {
        return null;
    }

    @Override
    public String getIChildNum() {
        return null;
    }

    @Override
    public void setILaudNum(String laudNum) {
        setPraiseNum(laudNum);
    }

    @Override
    public void setIToUid(String toUid) {

    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setIsFans(String isFans) {
        // Writes the isFans field inherited from BaseComment.
        this.isFans = isFans;
    }

    public void setNormalList(List<NormalComment> normalList) {
        this.normalList = normalList;
    }

    public void setPraiseList(List<PariseBean> praiseList) {
        this.praiseList = praiseList;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRankIcon(String rankIcon) {
        this.rankIcon = rankIcon;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
