package io.ralvotro.core.dump;

import org.json.JSONObject;

/** 수집용 객체 타입은 모두 다르지만, JSON 타입으로 변환시 필요한 메소드 */
public interface DumpData {

    /** JSON 포맷 출력 */
    public JSONObject getDumpData();
}
