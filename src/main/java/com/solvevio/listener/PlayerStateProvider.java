package com.solvevio.listener;

/**
 * 동영상 Player 상태 정보를 알리기 위한 interface
 */
public interface PlayerStateProvider {

    // 플레이어 현재 재생 여부를 리턴 해주기 위한 메소드
    boolean isPlaying();

    /**
     * Reports whether the player is currently in full screen.
     */
    boolean isFullScreen();
}
