/*
 * Result type for ending a talk, adding no fields to ResultEntity.
 */
package jp.co.bravino.sample.model

import java.io.Serializable

class EndTalkEntity : ResultEntity(), Serializable
