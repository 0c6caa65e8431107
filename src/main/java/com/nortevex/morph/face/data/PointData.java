package com.nortevex.morph.face.data;

/**
 * A point of a stroke. CustomFaceSwaperView keeps a list of these but uses none of their members.
 */
public class PointData {
}
