/*
 * Loads recent records from RecordFacade and puts the bound view into one of three states: an
 * empty view, the record list, or an error view. A non-empty result is passed through an RxJava
 * Observable that delivers it on the Android main thread.
 */
package com.ralbetec.jalnoren.recommend.record.mvp;

import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.bean.RecordViewBean;
import com.ralbetec.jalnoren.base.state.EmptyCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import app.playrecord.RecordFacade;

public class VideoRecordPresenter extends BasePresenter<VideoRecordContract.View> implements VideoRecordContract.Presenter{
    @Override
    public void loadData() {
           List<RecordViewBean> data = RecordFacade.getRecentRecords();
           // An empty result shows the empty view with EmptyCallback's image, and no stream is
           // built.
           if(CollectionUtils.isEmpty(data)){
               getView().showEmptyView(EmptyCallback.EMPTY_IMG_RES_ID);
           }else{
               // The list is already read by this point, so subscribeOn affects only the
               // subscription; observeOn makes onNext and onError reach the view on the main
               // thread.
               Observable.just(data)
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(new Observer<List<RecordViewBean>>() {
                           @Override
                           public void onSubscribe(Disposable d) {

                           }

                           @Override
                           public void onNext(List<RecordViewBean> list) {
                               if(CollectionUtils.isEmpty(list)){
                                   getView().showEmptyView(EmptyCallback.EMPTY_IMG_RES_ID);
                               }else{
                                   getView().showData(list);
                               }
                           }

                           // An error in the stream switches the view to its error state and then
                           // prints the stack trace.
                           @Override
                           public void onError(Throwable e) {
                               getView().showErrorView();
                               e.printStackTrace();
                           }

                           @Override
                           public void onComplete() {

                           }
                       });
           }



    }
}
