package com.solvevio.viewholder;

public final class AutoScrollTask implements Runnable {

    @Override
    public final void run(){
        // Moves the carousel one step; when the step reaches the item count it shows item 0 and
        // resets the position. For example, with 4 items, position 3 goes to 0.
        owner.carousel.currentPosition++;
        if(owner.carousel.currentPosition != owner.carousel.carouselAdapter.getItemCount()){
            owner.carousel.carouselAdapter.changeViewStateByTimerTask(owner.carousel.currentPosition);
        } else {
            owner.carousel.carouselAdapter.changeViewStateByTimerTask(0);
            owner.carousel.currentPosition = 0;
        }
    }

    public final CarouselController.CurationViewHolderOwner owner;


    public AutoScrollTask(CarouselController.CurationViewHolderOwner owner) {
        this.owner = owner;
    }
}
