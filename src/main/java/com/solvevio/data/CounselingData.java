package com.solvevio.data;

import java.io.Serializable;

/**
 * The "counseling" part of the My page response. The screen opens the one-to-one counseling web
 * page instead of reading any field of it, so no field is mapped here.
 */
public class CounselingData implements Serializable {
}
