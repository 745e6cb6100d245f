/*
 * Shows the detail page for particular types 1 and 2, which the builder routes here: type 1 gets
 * the news title and any other type gets the notice title. start() asks the model for the detail
 * and then fills the view from the response in order. It sets the header, looks up the sender,
 * shows the HTML content, binds the attachments and related news, and builds the bottom menu from
 * what was found. No attachment-menu button is offered. The reply type is null, so replies built
 * through the shared createRequest carry no reply type.
 */
package cn.telvobex.feep.particular.detail;

import cn.telvobex.android.protocol.entity.NewsDetailsResponse;
import cn.telvobex.android.shared.utility.FEEnum;
import cn.telvobex.feep.R;
import cn.telvobex.feep.core.common.util.CommonUtils;
import cn.telvobex.feep.core.network.NetworkResult;
import cn.telvobex.feep.core.network.callback.ContentCallback;
import cn.telvobex.feep.news.bean.RelatedNews;

import java.util.List;

public class NewsDetailPresenter extends ParticularPresenter {

    protected NewsDetailPresenter(Builder builder) {
        super(builder);
        String title;
        // The builder creates this presenter only for types 1 and 2, so this else branch covers
        // type 2.
        if (params.getParticularType() == 1) {
            title = view.getContext().getResources().getString(R.string.news_detail_news_title);
        } else {
            title = view.getContext().getResources().getString(R.string.news_detail_notice_title);
        }
        view.setTitle(title);
    }

    @Override
    public void start() {
        view.showLoading();

        model.requestDetail(params.getId(), params.getNewsCategory(), params.getMessageId())
                .responseCallback(new ContentCallback<NewsDetailsResponse>(view) {
                    @Override
                    public void onSuccess(NewsDetailsResponse response) {
                        view.showToast(null);
                        // Error code "-95" replaces the whole page with the server's error
                        // message, and nothing else is bound.
                        if (response.getErrorCode().equals("-95")) {
                            view.showErrorPage(response.getErrorMessage());
                        } else {
                            setHeader(response.getSendUserID(), response.getSendUser(),
                                    response.getSendTime(), response.getTitle());

                            // The sender lookup is a separate request, so the addressee header may
                            // fill in after the content is already shown.
                            loadSender(response.getSendUserID());
                            view.showContent(response.getContent(), true, null);

                            boolean hasAttachment = bindAttachments(response.getAttachments());
                            boolean hasRelated = bindRelatedNews(response.getRelatedNews());
                            // Related news takes the hasReplies slot, because news details have no
                            // reply list of their own.
                            DisplayFlags flags = new DisplayFlags();
                            flags.hasAttachments = hasAttachment;
                            flags.hasReplies = hasRelated;
                            view.showBottomMenu(flags);

                            // Passing null means news details get no reply or action button in the
                            // attachment menu.
                            view.showAttachmentMenu(null);
                        }
                    }

                    @Override
                    public void onResult(NetworkResult result) {
                        // The loading indicator is dismissed on every result, so a failed request
                        // does not leave it showing.
                        view.showToast(null);
                    }
                });
    }

    @Override
    protected FEEnum.ReplyType getReplyType() {
        return null;
    }

    /**
     * Returns whether the related-news section was shown. A null or empty list leaves the view
     * untouched and yields false.
     */
    private boolean bindRelatedNews(List<RelatedNews> relations) {
        if (CommonUtils.isCollectionEmpty(relations)) {
            return false;
        }
        view.showRelatedNews(relations);
        return true;
    }

}
