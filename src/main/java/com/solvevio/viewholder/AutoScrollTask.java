/*
 * Steps the owner's carousel forward on each run by incrementing carouselCount and passing it to
 * changeViewStateByTimerTask; once the count equals getItemCount, it shows index 0 and resets the
 * count to 0.
 */
package com.solvevio.viewholder;

public final class AutoScrollTask implements Runnable {

    @Override
    public final void run(){
        owner.carousel.carouselCount++;
        if(owner.carousel.carouselCount != owner.carousel.productAdapter.getItemCount()){
            owner.carousel.productAdapter.changeViewStateByTimerTask(owner.carousel.carouselCount);
        } else {
            owner.carousel.productAdapter.changeViewStateByTimerTask(0);
            owner.carousel.carouselCount = 0;
        }
    }

    public final CarouselController.CarouselTask owner;


    public AutoScrollTask(CarouselController.CarouselTask owner) {
        this.owner = owner;
    }
}
